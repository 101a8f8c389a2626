/*
 * One item image; resized is the string PhotoGalleryAdapter passes to the ImageLoader.
 */
package braratix.kedaibob.com.app.model;

public class ItemImageModel {

    private String resized;

    public String getResized() {
        return resized;
    }

    public void setResized(String resized) {
        this.resized = resized;
    }
}
