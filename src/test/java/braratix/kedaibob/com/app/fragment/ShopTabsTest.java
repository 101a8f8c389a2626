/*
 * Checks the shop's Items, Categories and Profile tabs against the test shop server, covering what
 * each lists, refreshes that add no duplicates, and how failed loads end. Some tests replace one
 * server route's answer through answering. Because it returns an AutoCloseable, the override lasts
 * only for its try block. Tests that stop the server restart it in finally, so the tests that run
 * after them still find it.
 */
package braratix.kedaibob.com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.ListFragment;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.ShopTestCase;
import braratix.kedaibob.com.app.activity.MainActivity;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import shopserver.ShopServer;

public class ShopTabsTest extends ShopTestCase {

    /**
     * Items-tab rows show category, name and price, and are joined in that order.
     */
    private static final int[] ITEM_ROW = {R.id.txtCategory, R.id.txtItemName, R.id.txtPrice};

    @Test
    public void itemsTabListsTheShopsItemsAndRefreshesWithoutDuplicates() throws Exception {
        MainActivity activity = startMain();
        final UserItemsFragment items = tab(activity, 0);
        waitFor(() -> items.getListAdapter().getCount() == 4);
        // The four items appear in the server's order, each with its category.
        assertEquals(Arrays.asList("Accessories|Leather Wallet|RM 45.00", "Watches|Silver Watch|Ask Seller",
                "Accessories|Canvas Bag|RM 79.90", "Watches|Diver Watch|RM 320.00"), rows(items.getListView(), ITEM_ROW));

        long threads = volleyThreads();
        items.onRefresh();
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) items.getView().findViewById(R.id.swipe_container);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // Four rows after the reload, not eight, show that the refresh replaced the list.
        assertEquals(4, rows(items.getListView(), ITEM_ROW).size());
        // Refreshing must not leave more Volley threads running than before.
        assertTrue(volleyThreads() <= threads);
    }

    /** The rows read so far, no spinner, and the error, once the load has ended. */
    private static void endedAsFailed(MainActivity activity, ListFragment list) throws Exception {
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getView().findViewById(R.id.swipe_container);
        final String message = activity.getString(R.string.general_error);
        // Both conditions must hold together: the error is shown and the spinner has stopped, so a
        // failed load does not leave the spinner running.
        waitFor(() -> shows(activity, message) && !swipe.isRefreshing());
        // The list must agree with its adapter even after a failure part-way through.
        assertEquals(list.getListView().getAdapter().getCount(), list.getListView().getCount());
        // Only Silver Watch stays, which is the row read before the failing entry. The rows read
        // before a failure are kept, not cleared.
        assertEquals(Arrays.asList("Silver Watch"), rows(list.getListView(), R.id.txtItemName));
        // The error is cleared, so the next shows check must find a newly shown message and not
        // this one.
        Crouton.cancelAllCroutons();
    }

    @Test
    public void listLoadsWithAnItemLackingItsImagesEndAsFailed() throws Exception {
        final MainActivity activity = startMain();
        final UserItemsFragment items = tab(activity, 0);
        waitFor(() -> items.getListAdapter().getCount() == 4);
        String item = "{\"item_id\":\"%s\",\"item_name\":\"%s\",\"item_price\":\"0\",\"category_id\":\"12\"";
        // The item template leaves each object unclosed. Silver Watch is closed by a thumbnail
        // whose image100 is empty, and Diver Watch is closed with no thumbnail at all, which is
        // the entry that fails.
        String shop = "{\"results\":{\"user_items\":[" + String.format(item, "2", "Silver Watch")
                + ",\"item_thumbnail\":{\"image100\":\"\"}}," + String.format(item, "4", "Diver Watch") + "}]}}";
        try (AutoCloseable server = answering("/api/v2/shop/71048", 0, shop)) {
            items.onRefresh();
            endedAsFailed(activity, items);
            // Category 12 is read from the same shop route, so its screen meets the same failing
            // answer.
            activity.onUserCategoriesSelected("12", "Watches");
            // Idling runs the pending fragment transaction, so screen returns the category screen.
            shadowOf(Looper.getMainLooper()).idle();
            endedAsFailed(activity, (ListFragment) screen(activity));
        }
        // In the vanity answer, item 2 has an image whose filename is empty and item 4 has an
        // empty images array. It is expected to end the same way.
        String vanity = "{\"results\":{\"vanity_items\":[\"2\",\"4\"],\"items\":{\"results\":["
                + "{\"item_id\":\"2\",\"name\":\"Silver Watch\",\"price\":\"0\",\"images\":[{\"filename\":\"\"}]},"
                + "{\"item_id\":\"4\",\"name\":\"Diver Watch\",\"images\":[]}]}}}";
        try (AutoCloseable server = answering("/api/v2/user/vanity/501", 0, vanity)) {
            activity.onUserVanitiesSelected("501", "Staff Picks");
            shadowOf(Looper.getMainLooper()).idle();
            endedAsFailed(activity, (ListFragment) screen(activity));
        }
    }

    @Test
    public void leavingTheShopWhileItsLoadsArePendingDropsTheirLateFailures() throws Exception {
        try (AutoCloseable server = answering("", 1000, "{}")) {
            // The activity is set up and torn down at once while its loads still wait on the
            // server. Sleeping and then idling delivers their late answers, and the test passes
            // only if handling them after destroy throws nothing.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void categoriesTabListsVanitiesThenCategoriesEachByName() throws Exception {
        MainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final UserCategoriesFragment categories = tab(activity, 1);
        waitFor(() -> rows(categories.getListView(), R.id.txtTitle).size() == 4);
        // Vanity lists come before categories, and each row is joined as title|item count.
        assertEquals(Arrays.asList("Gift Ideas|3", "Staff Picks|2", "Accessories|2", "Watches|2"),
                rows(categories.getListView(), R.id.txtTitle, R.id.txtCount));
    }

    @Test
    public void profileTabShowsShopNameFilledRowsAndRatedComments() throws Exception {
        MainActivity activity = startMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        pager.setCurrentItem(2);
        final UserProfileFragment profile = tab(activity, 2);
        // The wait is on the two rated comments, which are counted by their star views.
        waitFor(() -> rows(profile.getListView(), R.id.txtStar).size() == 2);
        assertEquals("Sample Shop", ((TextView) profile.getView().findViewById(R.id.user_name)).getText().toString());
        assertEquals(Arrays.asList("Location|Kuala Lumpur", "Joined|March 2014"),
                rows(profile.getListView(), R.id.txtHint, R.id.txtContent));
        assertEquals(Arrays.asList("Fast delivery, thank you!|[5 star(s)]|2 days ago",
                "Good wallet, box was dented.|[4 star(s)]|3 weeks ago"),
                rows(profile.getListView(), R.id.txtComment, R.id.txtStar, R.id.txtAgo));
        // The Feedback heading shows when comments exist, and No Feedback must not show alongside
        // it.
        assertTrue(shows(activity, "Feedback"));
        assertFalse(shows(activity, "No Feedback"));
    }

    @Test
    public void serverDownShowsNetworkErrorAndNoFeedback() throws Exception {
        // The server is stopped before launch, so every load fails at the network level. It is
        // restarted in finally whatever happens.
        ShopServer.stop();
        try {
            final MainActivity activity = startMain();
            ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
            final String message = activity.getString(R.string.networking_error);
            waitFor(() -> shows(activity, message) && shows(activity, "No Feedback"));
        } finally {
            ShopServer.start();
        }
    }

    @Test
    public void errorStatusShowsVolleyErrorHelpersMessageForIt() throws Exception {
        final MainActivity activity = startMain();
        // The server has no item 999, so it answers 404. The app must show the text mapped to that
        // status.
        activity.onUserItemSelected("999", "Unknown");
        final String message = activity.getString(R.string.http_error_404);
        waitFor(() -> shows(activity, message));
    }
}
