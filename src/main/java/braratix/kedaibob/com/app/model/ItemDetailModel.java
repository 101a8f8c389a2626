/*
 * An item's name, its hint-and-content detail rows and its images. With no setters, the fields are
 * set only reflectively, and an absent list stays null.
 */
package braratix.kedaibob.com.app.model;

import java.util.ArrayList;

public class ItemDetailModel {

    private String item_name;

    private ArrayList<ItemDetailModelExploded> item_details;

    private ArrayList<ItemImageModel> images;

    public String getItem_name() {
        return item_name;
    }

    public ArrayList<ItemDetailModelExploded> getItem_details() {
        return item_details;
    }

    public ArrayList<ItemImageModel> getImages() {
        return images;
    }
}
