/*
 * Wraps one UserShopModel passed to the constructor; there is no setter, and toString prints it
 * for logging.
 */
package braratix.kedaibob.com.app.model.usershop;

public class UserShopContainer {

    UserShopModel results;

    public UserShopContainer(UserShopModel results) {
        this.results = results;
    }

    public UserShopModel getResults() {
        return results;
    }

    @Override
    public String toString() {
        return "UserShopContainer{" +
                "results=" + results +
                '}';
    }
}
