package braratix.kedaibob.com.app.model.navdrawer;

/**
 * A section header of the navigation drawer: a title only.
 */
public class NavDrawerItemSection extends NavDrawerItem {

    public NavDrawerItemSection(String title) {
        super(title, null, 0);
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
