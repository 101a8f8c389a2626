/*
 * One item in a shop listing: its id, name, price, category name and id, and a ThumbnailModel.
 * category_id has only a getter and results only a setter, so results can be written but not read
 * back through this class.
 */
package braratix.kedaibob.com.app.model.usershop;

public class UserItemsModel {

    private String item_id;

    private String item_name;

    private String item_price;

    private String category_name;

    private String category_id;

    private ThumbnailModel item_thumbnail;

    /**
     * A whole UserShopModel held inside one of its own items; setResults stores the reference as
     * given.
     */
    private UserShopModel results;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public ThumbnailModel getItem_thumbnail() {
        return item_thumbnail;
    }

    public void setItem_thumbnail(ThumbnailModel item_thumbnail) {
        this.item_thumbnail = item_thumbnail;
    }

    public void setResults(UserShopModel results) {
        this.results = results;
    }
}
