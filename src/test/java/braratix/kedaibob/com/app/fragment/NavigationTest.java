/*
 * Drives MainActivity through its navigation paths and checks what each screen shows: category and
 * vanity screens opened from the Categories tab, item details with their three tabs, the photo
 * gallery, the intents the action buttons start, and the navigation drawer. Two private helpers,
 * openCategoriesRow and openItem, start a fresh activity and walk to a chosen row, so most tests
 * begin partway into a flow. Loads arrive asynchronously, so each step waits with waitFor on a
 * list count before reading rows. As the expected strings show, rows joins the texts of the given
 * views in each row with "|".
 */
package braratix.kedaibob.com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.ShopTestCase;
import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.activity.PhotoGalleryActivity;
import braratix.kedaibob.com.app.utils.SessionManager;

public class NavigationTest extends ShopTestCase {

    /**
     * The name and price views of a category or vanity row, in the order rows joins them, so each
     * expected entry reads name|price.
     */
    private static final int[] ITEM_ROW = {R.id.txtItemName, R.id.txtPrice};

    /** Opens a row of the Categories tab: vanity lists first, then categories. */
    private static MainActivity openCategoriesRow(String title) throws Exception {
        MainActivity activity = startMain();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final UserCategoriesFragment categories = tab(activity, 1);
        // The Categories tab holds four titled rows. Waiting for all four makes sure indexOf below
        // can find any of the titles before the tap.
        waitFor(() -> rows(categories.getListView(), R.id.txtTitle).size() == 4);
        // indexOf gives -1 for a title that is not shown, so callers must pass one of the four
        // titles listed.
        tap(categories.getListView(), rows(categories.getListView(), R.id.txtTitle).indexOf(title));
        return activity;
    }

    /** Opens an item from the Items tab and waits for its Details tab. */
    private static MainActivity openItem(int position) throws Exception {
        MainActivity activity = startMain();
        final UserItemsFragment items = tab(activity, 0);
        // The Items tab lists four items. Until they are in, a tap at the requested position would
        // land on nothing.
        waitFor(() -> items.getListAdapter().getCount() == 4);
        tap(items.getListView(), position + 1); // the canvas header is row 0
        // The tap replaces the screen with item details, so tab 0 is looked up again from the
        // activity; the items fragment is not reused.
        final ItemDetailsFragment details = tab(activity, 0);
        // Only "some rows" is awaited, since the number of detail rows depends on the item opened.
        waitFor(() -> details.getListAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void categoryScreenListsOnlyThatCategoryOnceEvenAfterRefresh() throws Exception {
        MainActivity activity = openCategoriesRow("Watches");
        final UserSelectedCategoryFragment category = (UserSelectedCategoryFragment) screen(activity);
        // The Watches category has two items, so the screen is read only once both have arrived.
        waitFor(() -> category.getListAdapter().getCount() == 2);
        assertEquals("Watches", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("Silver Watch|Ask Seller", "Diver Watch|RM 320.00"), rows(category.getListView(), ITEM_ROW));

        // onRefresh is called directly, as a swipe-down gesture would call it.
        category.onRefresh();
        // Straight after the refresh starts, the ListView's count must already match its adapter's
        // count, so the list never holds rows the adapter has dropped.
        assertEquals(category.getListAdapter().getCount(), category.getListView().getCount());
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) category.getView().findViewById(R.id.swipe_container);
        // The spinner shows while the reload runs, and the next line waits for it to stop.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // After the reload there are still 2 rows, not 4, so a refresh replaces the rows rather
        // than appending to them.
        assertEquals(2, category.getListAdapter().getCount());
    }

    @Test
    public void vanityScreenListsItsItemsInTheListsOwnOrder() throws Exception {
        MainActivity activity = openCategoriesRow("Gift Ideas");
        final UserSelectedVanityFragment vanity = (UserSelectedVanityFragment) screen(activity);
        // The Gift Ideas list holds three items.
        waitFor(() -> vanity.getListAdapter().getCount() == 3);
        assertEquals("Gift Ideas", activity.getActionBar().getTitle());
        // The expected order follows the list's own order (Diver, Silver, Canvas), not the order
        // of the Items tab.
        assertEquals(Arrays.asList("Diver Watch|RM 320.00", "Silver Watch|Ask Seller", "Canvas Bag|RM 79.90"),
                rows(vanity.getListView(), ITEM_ROW));

        // Volley's thread count is taken before the refresh. The check after the reload requires
        // that refreshing leaves no more threads than before.
        long threads = volleyThreads();
        vanity.onRefresh();
        assertEquals(vanity.getListAdapter().getCount(), vanity.getListView().getCount());
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) vanity.getView().findViewById(R.id.swipe_container);
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(3, vanity.getListAdapter().getCount());
        assertTrue(volleyThreads() <= threads);
    }

    @Test
    public void itemFromItemsTabShowsDetailsWithPriceRow() throws Exception {
        // Position 0 opens the first item, Leather Wallet, as asserted below.
        MainActivity activity = openItem(0);
        // The item screen is a tab host whose pager carries Details, Photos and Actions, in that
        // order.
        assertTrue(screen(activity) instanceof TabsItemDetailFragment);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals("Details", pager.getAdapter().getPageTitle(0));
        assertEquals("Photos", pager.getAdapter().getPageTitle(1));
        assertEquals("Actions", pager.getAdapter().getPageTitle(2));
        ItemDetailsFragment details = tab(activity, 0);
        assertEquals("Leather Wallet", ((TextView) details.getView().findViewById(R.id.item_name)).getText().toString());
        // Detail rows pair a hint with its content, joined as hint|content.
        assertEquals(Arrays.asList("Category|Accessories", "Price|RM 45.00", "Condition|New"),
                rows(details.getListView(), R.id.txtHint, R.id.txtContent));
    }

    @Test
    public void itemsFromCategoryAndVanityScreensOpenTheirDetails() throws Exception {
        MainActivity activity = openCategoriesRow("Watches");
        final UserSelectedCategoryFragment category = (UserSelectedCategoryFragment) screen(activity);
        waitFor(() -> category.getListAdapter().getCount() == 2);
        // Row 0 of the Watches screen is Silver Watch. Unlike the Items tab, no header row comes
        // first here.
        tap(category.getListView(), 0);
        final ItemDetailsFragment details = tab(activity, 0);
        waitFor(() -> details.getListAdapter().getCount() == 3);
        // Index 1 is the Price row. For Silver Watch it reads Ask Seller instead of an amount.
        assertEquals("Price|Ask Seller", rows(details.getListView(), R.id.txtHint, R.id.txtContent).get(1));

        // A second openCategoriesRow starts a new MainActivity, so the vanity flow does not depend
        // on the category screen left behind.
        activity = openCategoriesRow("Staff Picks");
        final UserSelectedVanityFragment vanity = (UserSelectedVanityFragment) screen(activity);
        // Staff Picks holds two items, and the first of them is Canvas Bag.
        waitFor(() -> vanity.getListAdapter().getCount() == 2);
        tap(vanity.getListView(), 0);
        final ItemDetailsFragment vanityDetails = tab(activity, 0);
        waitFor(() -> vanityDetails.getListAdapter().getCount() > 0);
        assertEquals("Canvas Bag", ((TextView) vanityDetails.getView().findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void tappingPhotoOpensGalleryAtThatPhotoAndUpGoesBack() throws Exception {
        MainActivity activity = openItem(0);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final ItemPhotosFragment photos = tab(activity, 1);
        // The first item has two photos.
        waitFor(() -> photos.getListAdapter().getCount() == 2);
        ListView list = photos.getListView();
        // Row 1's view is built straight from the adapter and its image is clicked. This does not
        // depend on the ListView having laid out any children.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_item).performClick();

        // Robolectric records the started activity instead of launching it, so the intent is read
        // back here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), intent.getComponent().getClassName());
        // The gallery is built from that very intent, so it receives the extras the photo row put
        // in it.
        final PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 2);
        // The gallery opens at index 1, which is the photo that was tapped rather than the first
        // one.
        assertEquals(1, pager.getCurrentItem());
        assertNotNull((CirclePageIndicator) gallery.findViewById(R.id.titles));

        // Pressing the Up button must finish the gallery, which returns to the item screen.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void actionsStartTheirIntentsWithTheTextsBuilt() throws Exception {
        // Position 2 opens Canvas Bag, which is item #3 in the share subject below.
        MainActivity activity = openItem(2);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        ItemActionsFragment actions = tab(activity, 2);
        // The email body and the text message are built from the same sentence, so one expected
        // string serves both.
        String sms = "Hello Sample Shop, I would like to buy Canvas Bag from http://shop.example/3. (Via Sample Shop App)";

        actions.getView().findViewById(R.id.btnCallSeller).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The "+" of the phone number is percent-encoded as %2B in the tel: URI.
        assertEquals("tel:%2B60312345678", call.getData().toString());

        actions.getView().findViewById(R.id.btnEmailSeller).performClick();
        // The email intent is wrapped in a chooser, and the chooser carries it under EXTRA_INTENT,
        // so the test unwraps it there.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("seller@shop.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("I would like to buy Canvas Bag", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(sms, email.getStringExtra(Intent.EXTRA_TEXT));

        actions.getView().findViewById(R.id.btnMsgSeller).performClick();
        // The text message is started directly, with no chooser around it.
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, message.getAction());
        assertEquals("smsto:%2B60312345678", message.getDataString());
        assertEquals("text/plain", message.getType());
        assertEquals(sms, message.getStringExtra(Intent.EXTRA_TEXT));

        actions.getView().findViewById(R.id.btnShareItem).performClick();
        // Sharing goes through a chooser as well, so the real intent is read from EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sample Shop Item #3", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Canvas Bag by Sample Shop - http://shop.example/3", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which would drive it. */
    private static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms give one simulated second of main-looper time. After each step,
        // computeScroll moves the drawer by the time that passed. Raise the count if a slide ever
        // needs longer.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerOpensAboutAndShopReturnsToTheRootScreen() throws Exception {
        MainActivity activity = startMain();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView entries = (ListView) activity.findViewById(R.id.list_slidermenu);

        // The home button toggles the drawer: the first press opens it and the second closes it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(entries));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(entries));

        // With no session, entry 4 is About. The logged-in test below finds About at entry 3, so
        // the drawer's entries depend on the session.
        tap(entries, 4);
        assertTrue(screen(activity) instanceof AboutFragment);
        assertEquals("About", activity.getActionBar().getTitle());

        tap(entries, 1);
        assertTrue(screen(activity) instanceof TabsUserShopFragment);
        assertEquals("Shop", activity.getActionBar().getTitle());
        // Going back to Shop leaves an empty back stack, so Back from the root screen has nothing
        // to pop.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void loggedInDrawerOpensAbout() {
        // The session is created before startMain, so the activity already sees a logged-in user
        // when it builds its drawer.
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("bob", "71048", "Sample Shop");
        MainActivity activity = startMain();

        tap((ListView) activity.findViewById(R.id.list_slidermenu), 3);

        assertTrue(screen(activity) instanceof AboutFragment);
        assertEquals("About", activity.getActionBar().getTitle());
    }
}
