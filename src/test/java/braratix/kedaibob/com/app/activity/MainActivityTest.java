/*
 * Checks a guest's first screen: the Shop title, a drawer whose Browse and More sections hold
 * Shop, Login and About, and a three-tab pager titled Items, Categories and Profile.
 */
package braratix.kedaibob.com.app.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.ShopTestCase;

public class MainActivityTest extends ShopTestCase {

    @Test
    public void guestStartShowsGuestDrawerAndShopTabs() {
        MainActivity activity = startMain();

        assertEquals("Shop", activity.getActionBar().getTitle());
        assertEquals("[Browse] Shop Login [More] About", drawer(activity));
        // findViewById reaches the pager inside the shop fragment, since it sits in the activity's
        // view tree.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Items", pager.getAdapter().getPageTitle(0));
        assertEquals("Categories", pager.getAdapter().getPageTitle(1));
        assertEquals("Profile", pager.getAdapter().getPageTitle(2));
    }
}
