/*
 * Holds filename, primary_image and rotate values as Strings with plain getters and setters; a
 * caller needing a number or boolean from rotate or primary_image must parse it itself.
 */
package braratix.kedaibob.com.app.model;

public class VanityItemsDetailImagesModel {

    private String filename;

    private String primary_image;

    private String rotate;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getPrimary_image() {
        return primary_image;
    }

    public void setPrimary_image(String primary_image) {
        this.primary_image = primary_image;
    }

    public String getRotate() {
        return rotate;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    /**
     * Each value is quoted, so a null field prints as the text null inside quotes, e.g.
     * rotate='null'.
     */
    @Override
    public String toString() {
        return "VanityItemsDetailImagesModel{" +
                "filename='" + filename + '\'' +
                ", primary_image='" + primary_image + '\'' +
                ", rotate='" + rotate + '\'' +
                '}';
    }
}
