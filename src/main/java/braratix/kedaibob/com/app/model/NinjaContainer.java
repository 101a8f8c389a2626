/*
 * Holds a single results string, settable only reflectively.
 */
package braratix.kedaibob.com.app.model;

public class NinjaContainer {

    private String results;

    public String getResults() {
        return results;
    }
}
