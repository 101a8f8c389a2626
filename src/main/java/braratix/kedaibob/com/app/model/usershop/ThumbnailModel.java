/*
 * Holds one thumbnail image string, image100, which UserItemsModel keeps as item_thumbnail.
 */
package braratix.kedaibob.com.app.model.usershop;

public class ThumbnailModel {

    private String image100;

    public String getImage100() {
        return image100;
    }

    public void setImage100(String image100) {
        this.image100 = image100;
    }
}
