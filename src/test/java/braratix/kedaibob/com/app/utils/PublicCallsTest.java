/*
 * Exercises the helper classes Authenticate and SendImageHttpPost against the test server. It
 * covers an encrypt/decrypt round trip, the error from a rejected decrypt, two queued uploads, and
 * uploads that fail. Results come back through listeners on later looper turns, so each step waits
 * with waitFor. The upload test changes the server's data, so it stops and restarts the server at
 * the end.
 */
package braratix.kedaibob.com.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.ShopTestCase;
import braratix.kedaibob.com.app.activity.MainActivity;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import shopserver.ShopServer;

public class PublicCallsTest extends ShopTestCase {

    /**
     * The answer slots hold the encrypted text in [0] and the decrypted text in [1], written from
     * the listener lambdas. JUnit makes a new instance for each test, so both slots start null.
     */
    private final String[] answer = new String[2];

    @Test
    public void authenticateEncryptsAndDecryptsThroughTheServer() throws Exception {
        MainActivity activity = startMain();
        // The cast picks which listener interface the overloaded constructor receives.
        new Authenticate(activity, (Authenticate.OnEncryptedListener) encrypted -> answer[0] = encrypted)
                .encrypt("secret123");
        waitFor(() -> answer[0] != null);
        // The ciphertext must differ from the input. Its exact value is not checked.
        assertNotEquals("secret123", answer[0]);

        new Authenticate(activity, (Authenticate.OnDecryptedListener) plain -> answer[1] = plain).decrypt(answer[0]);
        waitFor(() -> answer[1] != null);
        assertEquals("secret123", answer[1]);

        // This one-slot array lets the lambda pass the flag back out.
        final int[] flag = {0};
        new Authenticate(activity, (Authenticate.OnDecryptedFlagListener) (plain, f) -> {
            answer[1] = plain + "/" + f;
            flag[0] = f;
        }).decrypt(answer[0], 7);
        // The flag given to decrypt comes back unchanged with the plaintext, so waiting for 7
        // waits for this exact call.
        waitFor(() -> flag[0] == 7);
        assertEquals("secret123/7", answer[1]);
    }

    @Test
    public void authenticateShowsTheErrorOfAFailedRequest() throws Exception {
        final MainActivity activity = startMain();
        // The server rejects this input with status 400.
        new Authenticate(activity, (Authenticate.OnDecryptedListener) plain -> answer[1] = plain).decrypt("bm90IHNlYWxlZA==");
        final String message = activity.getString(R.string.http_error_400);
        waitFor(() -> shows(activity, message));
        // The listener is never called when the request fails.
        assertNull(answer[1]);
    }

    private static String image(MainActivity activity) throws Exception {
        // Every call writes the same file in the cache directory, so each upload sends an 8x8 PNG
        // freshly written just before it.
        File file = new File(activity.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The server's answer to the app's own call at that URL: POST for the shop, GET for the rest. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The method follows the app's own calls: POST when the URL contains /shop/, and GET
        // otherwise.
        connection.setRequestMethod(url.contains("/shop/") ? "POST" : "GET");
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Uploads, waiting for the progress dialog that shows while it runs to be dismissed. */
    private static void awaitUpload() throws Exception {
        // The latest dialog is the progress dialog opened by the upload. It is checked to be
        // showing first, so the wait below cannot pass on a dialog that never opened.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !progress.isShowing());
    }

    /** Both uploads start before either runs, as photos chosen in a row do. */
    @Test
    public void sendImageHttpPostUploadsANewItemAndAPhotoOfAnItem() throws Exception {
        MainActivity activity = startMain();
        List<Runnable> uploads = new ArrayList<>();
        // AsyncTask work is collected here instead of being run, so both uploads are queued before
        // either one executes.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        try {
            new SendImageHttpPost().sendPost(activity, image(activity), "71048", Constants.FROM_UPLOADFRAGMENT,
                    Constants.SERVER_UPLOAD_URI);
            new SendImageHttpPost().sendPost(activity, image(activity), "71048", Constants.FROM_ADDPHOTOFRAGMENT,
                    Constants.MANAGE_ADD_PHOTO, "2");
            // The queued uploads run in the order they were started.
            for (Runnable upload : uploads) {
                upload.run();
            }
            // Only the latest dialog, the second upload's, is awaited.
            awaitUpload();
            String shop = fetch("http://shop.example/api/v2/shop/71048");
            // The new item gets id 5, after the shop's four items.
            assertTrue(shop.contains("\"item_id\":\"5\""));
            String item = fetch("http://shop.example/api/v2/item/2/71048");
            // The photo is listed for item 2 and is served at that address.
            assertTrue(item.contains("http://shop.example/images/upload2.jpg"));
            assertFalse(fetch("http://shop.example/images/upload2.jpg").isEmpty());
        } finally {
            // a new start reads the data file afresh, for the tests that follow
            ShopServer.stop();
            // The restart happens in finally, so the uploaded data is dropped even when an
            // assertion fails.
            ShopServer.start();
        }
    }

    @Test
    public void failedUploadsShowTheirError() throws Exception {
        final MainActivity activity = startMain();
        final String message = activity.getString(R.string.general_error);
        // the server has no shop for this user
        new SendImageHttpPost().sendPost(activity, image(activity), "99999", Constants.FROM_UPLOADFRAGMENT,
                Constants.SERVER_UPLOAD_URI);
        // The progress dialog closes even when the upload fails.
        awaitUpload();
        waitFor(() -> shows(activity, message));

        // The first error is cleared, so the next wait needs the second upload's own message.
        Crouton.cancelAllCroutons();
        // With the server down, the photo upload fails at the network level and is expected to
        // show the same general error.
        ShopServer.stop();
        try {
            new SendImageHttpPost().sendPost(activity, image(activity), "71048", Constants.FROM_ADDPHOTOFRAGMENT,
                    Constants.MANAGE_ADD_PHOTO, "2");
            awaitUpload();
            waitFor(() -> shows(activity, message));
        } finally {
            ShopServer.start();
        }
    }
}
