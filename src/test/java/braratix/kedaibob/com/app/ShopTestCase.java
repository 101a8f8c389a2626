package braratix.kedaibob.com.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.facebook.Session;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.model.navdrawer.NavDrawerItem;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import shopserver.ShopServer;

/** Runs the app against the stand-in server, and reads what its screens show. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    /** Croutons of an earlier test's activity would hold up this test's, so they go first. */
    @Before
    public void startServer() throws Exception {
        Crouton.cancelAllCroutons();
        ShopServer.start();
    }

    @After
    public void clearSignIn() {
        Session.setAccount(null);
    }

    /**
     * Runs the main looper until the condition holds, as the app's answers arrive. Its clock moves
     * on with the wait, so that delayed messages run as on a device: a Crouton that an earlier
     * answer showed goes after its time, and the next one shows.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("Timed out waiting");
    }

    /** The request queues' network threads that are running. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread instanceof NetworkDispatcher && thread.isAlive()).count();
    }

    /**
     * In place of the stand-in server on port 80, answers the path with the JSON, and any other
     * path with 404, each after the delay. Closing it gives the stand-in back.
     */
    public static AutoCloseable answering(String path, long delayMillis, String json) throws Exception {
        ShopServer.stop();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                return;
            }
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals(path) ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return () -> {
            server.stop(0);
            ShopServer.start();
        };
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen in frame_container. */
    public static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** A tab's fragment, from the pager of the screen in frame_container. */
    public static <T extends Fragment> T tab(MainActivity activity, int position) {
        @SuppressWarnings("unchecked")
        T tab = (T) screen(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return tab;
    }

    /** The drawer's entries, section headers in brackets. */
    public static String drawer(MainActivity activity) {
        ListAdapter entries = ((ListView) activity.findViewById(R.id.list_slidermenu)).getAdapter();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < entries.getCount(); i++) {
            NavDrawerItem item = (NavDrawerItem) entries.getItem(i);
            text.append(item.isSection() ? "[" + item.getTitle() + "]" : item.getTitle()).append(' ');
        }
        return text.toString().trim();
    }

    /** Taps a row of a list, as a person's finger would. */
    public static void tap(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row of a list as the texts of the given views, joined with "|"; rows without them are left out. */
    public static List<String> rows(ListView list, int... ids) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                TextView view = (TextView) row.findViewById(id);
                if (view != null) {
                    text.append(text.length() > 0 ? "|" : "").append(view.getText());
                }
            }
            if (text.length() > 0) {
                rows.add(text.toString());
            }
        }
        return rows;
    }

    /** Whether a visible TextView in the activity's window shows the text, as a Crouton does. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
