package braratix.kedaibob.com.app.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.ShopTestCase;
import braratix.kedaibob.com.app.utils.SessionManager;

public class MainActivityTest extends ShopTestCase {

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
