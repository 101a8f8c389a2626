/*
 * One profile row, a title and its content, which UserProfileAdapter writes into the txtHint and
 * txtContent views.
 */
package braratix.kedaibob.com.app.model.usershop;

public class UserProfileModel {

    private String rowTitle;

    private String rowContent;

    public String getRowTitle() {
        return rowTitle;
    }

    public void setRowTitle(String rowTitle) {
        this.rowTitle = rowTitle;
    }

    public String getRowContent() {
        return rowContent;
    }

    public void setRowContent(String rowContent) {
        this.rowContent = rowContent;
    }
}
