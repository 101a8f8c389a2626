/*
 * Holds a results list of FeedbackCommentModel, filled only reflectively since it has no setter.
 */
package braratix.kedaibob.com.app.model;

import java.util.ArrayList;

public class FeedbackCommentContainer {

    private ArrayList<FeedbackCommentModel> results;

    public ArrayList<FeedbackCommentModel> getResults() {
        return results;
    }
}
