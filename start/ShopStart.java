/*
 * Launches the app's launcher activity under Robolectric with the shop server running, then prints
 * its action-bar title, drawer entries, tab titles and the Items tab's rows. The launcher class is
 * found from the manifest through the package manager, so no activity class is named here. The
 * server is started before launch so the first loads can reach it, and the Items rows are read
 * only after the main looper has been idled until they arrive.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.navdrawer.NavDrawerItem;
import shopserver.ShopServer;

/**
 * The app's start: the stand-in shop server, then Android's launch of the manifest's launcher
 * activity, here inside Robolectric, and a print of what its screen shows. Run it with the
 * README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShopServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launch intent from the manifest's launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name is loaded by reflection, and the cast is unchecked, hence the annotation
        // on the method.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title:  " + activity.getActionBar().getTitle());
        StringBuilder drawer = new StringBuilder();
        ListAdapter entries = ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            NavDrawerItem item = (NavDrawerItem) entries.getItem(i);
            // Section entries are printed in brackets so they stand apart from plain entries.
            drawer.append(item.isSection() ? " [" + item.getTitle() + "]" : " " + item.getTitle());
        }
        System.out.println("Drawer:" + drawer);
        StringBuilder tabs = new StringBuilder();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(" ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Tabs:  " + tabs);

        // The Items tab fills in as the server's answer arrives on the main looper.
        ListFragment items = (ListFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frame_container).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // This polls at most 500 times with 20 ms sleeps, about ten seconds, idling the main
        // looper each round. It stops as soon as any row exists. If none arrives, the Items
        // heading prints with no rows.
        for (int wait = 0; wait < 500 && items.getListAdapter().getCount() == 0; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ListView list = items.getListView();
        System.out.println("Items:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without a name view, such as a header, are skipped.
            if (row.findViewById(R.id.txtItemName) != null) {
                System.out.println("  " + text(row, R.id.txtItemName) + " | " + text(row, R.id.txtCategory)
                        + " | " + text(row, R.id.txtPrice));
            }
        }
        // The server is stopped only when the run reaches this line.
        ShopServer.stop();
    }

    /**
     * The view with that id is cast to TextView, so it must exist in the row and be a text view.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
