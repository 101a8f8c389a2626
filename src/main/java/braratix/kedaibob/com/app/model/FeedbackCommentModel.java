/*
 * One feedback comment: its message, how long ago it was left and its rating, all plain strings
 * with no parsing or checks.
 */
package braratix.kedaibob.com.app.model;

public class FeedbackCommentModel {

    private String message;

    private String ago;

    private String rate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
