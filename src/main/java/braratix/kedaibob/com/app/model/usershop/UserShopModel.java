/*
 * A whole shop: owner id, name and shop_canvas, plus lists of its items, categories, vanities and
 * profile rows. Only user_id has a setter, so the rest are set reflectively. Each list getter
 * returns the stored list itself, so changes made through it show in this model, and an absent
 * list is null.
 */
package braratix.kedaibob.com.app.model.usershop;

import java.util.ArrayList;

public class UserShopModel {

    private String user_id;

    private String name;

    private String shop_canvas;

    private ArrayList<UserItemsModel> user_items;

    private ArrayList<UserCategoriesModel> user_categories;

    private ArrayList<UserVanitiesModel> vanities;

    private ArrayList<UserProfileModel> user_profile;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public String getShop_canvas() {
        return shop_canvas;
    }

    public ArrayList<UserItemsModel> getUser_items() {
        return user_items;
    }

    public ArrayList<UserCategoriesModel> getUser_categories() {
        return user_categories;
    }

    public ArrayList<UserVanitiesModel> getVanities() {
        return vanities;
    }

    public ArrayList<UserProfileModel> getUser_profile() {
        return user_profile;
    }
}
