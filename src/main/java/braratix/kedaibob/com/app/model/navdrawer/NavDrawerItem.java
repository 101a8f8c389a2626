package braratix.kedaibob.com.app.model.navdrawer;

/**
 * One entry of the navigation drawer: a title, a description under it and an icon.
 */
public class NavDrawerItem implements Item {

    private String title;

    private String description;

    private int icon;

    public NavDrawerItem(String title, String description, int icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public boolean isSection() {
        return false;
    }
}
