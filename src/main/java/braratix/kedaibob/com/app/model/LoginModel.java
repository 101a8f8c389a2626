/*
 * Wraps a LoginDetailsModel under results, which stays null when the answer lacks it.
 */
package braratix.kedaibob.com.app.model;

public class LoginModel {

    private LoginDetailsModel results;

    public LoginDetailsModel getResults() {
        return results;
    }
}
