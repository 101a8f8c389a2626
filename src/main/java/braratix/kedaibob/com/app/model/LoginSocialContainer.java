/*
 * Carries a LoginDetailsModel result and an error string from the constructor; LoginSocialTask
 * reads the user id and name from results, and a null results ends in its error path.
 */
package braratix.kedaibob.com.app.model;

public class LoginSocialContainer {
  LoginDetailsModel results;

    String errors;


    public LoginSocialContainer(LoginDetailsModel results, String errors) {
        this.results = results;
        this.errors = errors;
    }

    public LoginDetailsModel getResults() {
        return results;
    }

    public String getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "LoginSocialContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
