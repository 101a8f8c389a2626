/*
 * Describes one vanity entry by id, url, name and count, all kept as Strings with a getter and
 * setter each.
 */
package braratix.kedaibob.com.app.model.usershop;

public class UserVanitiesModel {

    private String vanity_id;

    private String vanity_url;

    private String vanity_name;

    /**
     * count is a String, so arithmetic or numeric sorting needs Integer.parseInt first; in text
     * order "10" comes before "9".
     */
    private String count;

    public String getVanity_id() {
        return vanity_id;
    }

    public void setVanity_id(String vanity_id) {
        this.vanity_id = vanity_id;
    }

    public String getVanity_url() {
        return vanity_url;
    }

    public void setVanity_url(String vanity_url) {
        this.vanity_url = vanity_url;
    }

    public String getVanity_name() {
        return vanity_name;
    }

    public void setVanity_name(String vanity_name) {
        this.vanity_name = vanity_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Each value is quoted, so an empty string shows as '' and null as 'null'.
     */
    @Override
    public String toString() {
        return "UserVanitiesModel{" +
                "vanity_id='" + vanity_id + '\'' +
                ", vanity_url='" + vanity_url + '\'' +
                ", vanity_name='" + vanity_name + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
