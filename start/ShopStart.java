import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.navdrawer.NavDrawerItem;

/**
 * The app's start: Android's launch of the manifest's launcher activity, here inside Robolectric,
 * and a print of what its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Title:  " + activity.getActionBar().getTitle());
        StringBuilder drawer = new StringBuilder();
        ListAdapter entries = ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            NavDrawerItem item = (NavDrawerItem) entries.getItem(i);
            drawer.append(item.isSection() ? " [" + item.getTitle() + "]" : " " + item.getTitle());
        }
        System.out.println("Drawer:" + drawer);
        StringBuilder tabs = new StringBuilder();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            tabs.append(" ").append(pager.getAdapter().getPageTitle(i));
        }
        System.out.println("Tabs:  " + tabs);
    }
}
