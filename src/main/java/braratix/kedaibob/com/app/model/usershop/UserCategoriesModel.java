/*
 * One shop category: id, name and count, each a string with a getter and a setter.
 */
package braratix.kedaibob.com.app.model.usershop;

public class UserCategoriesModel {

    private String category_id;

    private String category_name;

    /**
     * count is text, so it must be parsed before numeric comparison; as strings, "10" sorts before
     * "9".
     */
    private String count;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
