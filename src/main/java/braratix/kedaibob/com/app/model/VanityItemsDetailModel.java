/*
 * One item of a vanity list: id, name, price, category and images, all strings but the image list.
 * UserListAdapter shows the category, name and price and loads images.get(0), so a shown item
 * needs a non-null price and at least one image.
 */
package braratix.kedaibob.com.app.model;

import java.util.ArrayList;

public class VanityItemsDetailModel {

    private String item_id;

    private String name;

    private String price;

    private String category;

    private ArrayList<VanityItemsDetailImagesModel> images;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public ArrayList<VanityItemsDetailImagesModel> getImages() {
        return images;
    }

    public void setImages(ArrayList<VanityItemsDetailImagesModel> images) {
        this.images = images;
    }
}
