/*
 * Pairs a CustomListItemModel result with an error string; both are set once through the
 * constructor, read through getters, and printed by toString for logging.
 */
package braratix.kedaibob.com.app.model;

public class CustomLisItemContainer {

    CustomListItemModel results;

    String errors;


    public CustomLisItemContainer(CustomListItemModel results, String errors) {
        this.results = results;
        this.errors = errors;
    }

    public CustomListItemModel getResults() {
        return results;
    }

    public String getErrors() {
        return errors;
    }

    @Override
    public String toString() {
        return "CustomListItemContainer{" +
                "results=" + results +
                ", errors='" + errors + '\'' +
                '}';
    }
}
