package braratix.kedaibob.com.app.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.ShopTestCase;
import braratix.kedaibob.com.app.model.navdrawer.NavDrawerItem;
import braratix.kedaibob.com.app.utils.SessionManager;

public class MainActivityTest extends ShopTestCase {

    static String drawer(MainActivity activity) {
        ListAdapter entries = ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < entries.getCount(); i++) {
            NavDrawerItem item = (NavDrawerItem) entries.getItem(i);
            text.append(item.isSection() ? "[" + item.getTitle() + "]" : item.getTitle()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void guestStartShowsGuestDrawerAndShopTabs() {
        MainActivity activity = startMain();

        assertEquals("Shop", activity.getActionBar().getTitle());
        assertEquals("[Browse] Shop Login [More] About", drawer(activity));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Items", pager.getAdapter().getPageTitle(0));
        assertEquals("Categories", pager.getAdapter().getPageTitle(1));
        assertEquals("Profile", pager.getAdapter().getPageTitle(2));
    }

    @Test
    public void storedSessionStartsWithLoggedInDrawer() {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("bob", "71048", "Bob");

        MainActivity activity = startMain();

        assertEquals("[Browse] Shop [More] About Logout", drawer(activity));
    }
}
