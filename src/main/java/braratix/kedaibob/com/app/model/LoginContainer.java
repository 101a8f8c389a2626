/*
 * Carries a LoginModel result and an error string, set only by the constructor; LoginTask reads
 * the user fields two getResults() levels deep from it.
 */
package braratix.kedaibob.com.app.model;

public class LoginContainer {

    LoginModel results;

    String errors;


    public LoginContainer(LoginModel results, String errors) {
        this.results = results;
        this.errors = errors;
    }

    public LoginModel getResults() {
        return results;
    }

    public String getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "LoginContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
