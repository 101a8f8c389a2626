/*
 * A logged-in user's id, name and username, read-only, so they are set only reflectively.
 */
package braratix.kedaibob.com.app.model;

public class LoginDetailsModel {

    private String user_id;

    private String name;

    private String username;

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }
}
