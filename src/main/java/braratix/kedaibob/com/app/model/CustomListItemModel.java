/*
 * Holds a String array of vanity items next to a VanityItemsModel, each with a plain getter and
 * setter.
 */
package braratix.kedaibob.com.app.model;

import java.util.Arrays;

public class CustomListItemModel {

    private String[] vanity_items;

    private VanityItemsModel items;

    public String[] getVanity_items() {
        return vanity_items;
    }

    public void setVanity_items(String[] vanity_items) {
        this.vanity_items = vanity_items;
    }

    public VanityItemsModel getItems() {
        return items;
    }

    public void setItems(VanityItemsModel items) {
        this.items = items;
    }

    /**
     * Arrays.toString prints the array's elements, e.g. [a, b], instead of its identity hash; a
     * null array prints as null.
     */
    @Override
    public String toString() {
        return "CustomListModel{" +
                "vanity_items=" + Arrays.toString(vanity_items) +
                ", items=" + items +
                '}';
    }
}
