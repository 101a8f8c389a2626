/*
 * Drives login, Facebook login, registration and logout through the drawer and the real screens
 * against ShopServer. It checks the saved SessionManager details and the drawer of the restarted
 * activity. A successful login or logout finishes MainActivity and starts a new one, which
 * restarted follows. Network answers are awaited with waitFor, while reply hands a built reply
 * straight to a task's success listener with no request.
 */
package braratix.kedaibob.com.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Response;
import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.ShopTestCase;
import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.model.LoginContainer;
import braratix.kedaibob.com.app.model.LoginSocialContainer;
import braratix.kedaibob.com.app.task.LoginSocialTask;
import braratix.kedaibob.com.app.task.LoginTask;
import braratix.kedaibob.com.app.utils.SessionManager;
import shopserver.ShopServer;

public class AccountsTest extends ShopTestCase {

    private static SessionManager session() {
        // Built anew on each call from the application context, so each check reads the session as
        // it stands at that moment.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /** The guest drawer's Login entry. */
    private static LoginFragment openLogin(MainActivity activity) {
        // Row 2 of the guest drawer, [Browse] Shop Login [More] About, is Login, counting section
        // headers from 0.
        tap((ListView) activity.findViewById(R.id.list_slidermenu), 2);
        return (LoginFragment) screen(activity);
    }

    private static void login(LoginFragment login, String username, String password) {
        ((EditText) login.getView().findViewById(R.id.username)).setText(username);
        ((EditText) login.getView().findViewById(R.id.password)).setText(password);
        login.getView().findViewById(R.id.btnLogin).performClick();
    }

    /** The app's restart: the MainActivity that it started, after it finished itself. */
    private static MainActivity restarted(final MainActivity activity) throws Exception {
        // The activity finishes itself only after the answer arrives, so this waits rather than
        // checking once.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The next activity is built from the recorded Intent, so it starts with whatever extras
        // the app put there.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void loginStoresTheSessionAndRestartsLoggedIn() throws Exception {
        MainActivity activity = startMain();
        LoginFragment login = openLogin(activity);
        assertEquals("Login", activity.getActionBar().getTitle());

        login(login, "bob", "secret123");
        MainActivity next = restarted(activity);

        HashMap<String, String> user = session().getUserDetails();
        assertEquals("bob", user.get(SessionManager.KEY_NAME));
        // The id and shop name come from the server's answer, not from anything typed.
        assertEquals("71048", user.get(SessionManager.KEY_USER_ID));
        assertEquals("Sample Shop", user.get(SessionManager.KEY_USER_SHOP));
        // The stored password must be set but must not equal the typed text.
        assertFalse(user.get(SessionManager.KEY_PASSWORD).isEmpty());
        assertNotEquals("secret123", user.get(SessionManager.KEY_PASSWORD));
        assertEquals("[Browse] Shop [More] About Logout", drawer(next));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        MainActivity activity = startMain();
        LoginFragment login = openLogin(activity);

        // A password of a single space counts as empty. The toast is read at once, with no
        // waitFor, so this refusal comes before any request.
        login(login, "bob", " ");
        assertEquals("Enter username and password", ShadowToast.getTextOfLatestToast());

        login(login, "bob", "wrong");
        // A wrong password needs the server's answer, so the toast is awaited.
        waitFor(() -> "Username/Password Incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().isLoggedIn());
    }

    /** A login task's answer to a reply, as its request delivers it. */
    @SuppressWarnings("unchecked")
    private static <T> void reply(Object task, T reply) throws Exception {
        // getDeclaredMethod sees only methods declared on the task's own class, so renaming or
        // moving createMyReqSuccessListener breaks every test that uses reply.
        Method listener = task.getClass().getDeclaredMethod("createMyReqSuccessListener");
        listener.setAccessible(true);
        ((Response.Listener<T>) listener.invoke(task)).onResponse(reply);
    }

    @Test
    public void loginRepliesWithoutResultsCloseTheDialogAndSayWhy() throws Exception {
        final MainActivity activity = startMain();
        // For a reply with null results and a message, the listener must still close the progress
        // dialog and toast the message.
        reply(new LoginTask(activity), new LoginContainer(null, "Username/Password Incorrect"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Username/Password Incorrect", ShadowToast.getTextOfLatestToast());

        reply(new LoginSocialTask(activity), new LoginSocialContainer(null, "No user"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The social case reports through a Crouton, which appears via the main looper, so it is
        // awaited rather than read at once.
        waitFor(() -> shows(activity, "Register at http://shop.example first!"));
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void facebookLoginSendsTheIdAndRestartsLoggedIn() throws Exception {
        // The Facebook account id 100001234 is what the app sends, and it is later stored as the
        // user's name.
        Session.setAccount("100001234");
        MainActivity activity = startMain();
        openLogin(activity).getView().findViewById(R.id.authButton).performClick();

        MainActivity next = restarted(activity);

        assertEquals("71048", session().getUserDetails().get(SessionManager.KEY_USER_ID));
        assertEquals("100001234", session().getUserDetails().get(SessionManager.KEY_NAME));
        assertEquals("[Browse] Shop [More] About Logout", drawer(next));
    }

    @Test
    public void facebookLoginOfAnUnknownIdAsksToRegister() throws Exception {
        // The server does not know this id, so no session is saved and the Crouton asks the user
        // to register.
        Session.setAccount("555");
        final MainActivity activity = startMain();
        openLogin(activity).getView().findViewById(R.id.authButton).performClick();

        waitFor(() -> shows(activity, "Register at http://shop.example first!"));
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void registerScreenOpensFromLoginAndGoesBackToIt() throws Exception {
        MainActivity activity = startMain();
        openLogin(activity).getView().findViewById(R.id.btnRegister).performClick();
        // The screen swap is a fragment transaction run on the main looper, so the looper is idled
        // before screen() is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RegisterFragment register = (RegisterFragment) screen(activity);
        assertEquals("Register", activity.getActionBar().getTitle());

        register.getView().findViewById(R.id.btnRegister).performClick();
        assertEquals("Register", ShadowToast.getTextOfLatestToast());

        register.getView().findViewById(R.id.btnLogin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void logoutClearsBothSessionsAndRestartsAsGuest() throws Exception {
        // Both the app's own session and a Facebook session are open, so the test can check that
        // logout clears each.
        session().createLoginSession("bob", "71048", "Sample Shop");
        Session.setAccount("100001234");
        Session.openActiveSession();
        MainActivity activity = startMain();

        // Row 4 of the logged-in drawer, [Browse] Shop [More] About Logout, is Logout.
        tap((ListView) activity.findViewById(R.id.list_slidermenu), 4);
        MainActivity next = restarted(activity);

        assertNull(Session.getActiveSession());
        assertFalse(session().isLoggedIn());
        assertEquals("[Browse] Shop Login [More] About", drawer(next));
    }

    @Test
    public void failedLogoutShowsLogoutFailed() throws Exception {
        session().createLoginSession("bob", "71048", "Sample Shop");
        final MainActivity activity = startMain();
        // With the server stopped, the logout request fails, and the test expects the Logout
        // Failed Crouton and a closed dialog instead of a restart.
        ShopServer.stop();
        try {
            tap((ListView) activity.findViewById(R.id.list_slidermenu), 4);
            waitFor(() -> shows(activity, "Logout Failed"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The server is restarted whatever the outcome, so a failed assertion does not leave
            // it stopped.
            ShopServer.start();
        }
    }
}
