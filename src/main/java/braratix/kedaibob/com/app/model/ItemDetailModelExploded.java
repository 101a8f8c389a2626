/*
 * One detail row of ItemDetailModel: a hint string paired with a content string, both settable.
 */
package braratix.kedaibob.com.app.model;

public class ItemDetailModelExploded {

    private String hint;

    private String content;

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
