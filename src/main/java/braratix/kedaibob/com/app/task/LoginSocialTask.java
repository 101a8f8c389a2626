/*
 * Logs in by Facebook id. Constructing the task shows a non-cancelable progress dialog at once,
 * and loadLoginSocial then POSTs the id to the social login endpoint on a fresh Volley queue. On
 * success, the listener reads the user id and name from the response and saves them, with the id
 * as username, through SessionManager. It then dismisses the dialog, starts MainActivity and
 * finishes the calling Activity. Any failure, from the network or while handling the response,
 * ends in the error listener, which logs it, shows an alert Crouton and dismisses the dialog.
 */
package braratix.kedaibob.com.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.model.LoginSocialContainer;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.SessionManager;

public class LoginSocialTask {

    /**
     * Must be an Activity, because the Crouton and finish() calls cast it.
     */
    Context _context;


    /**
     * Set from fb_id on success, not from the server response.
     */
    String username;

    String user_id;

    String user_name;

    /**
     * Replaced by a new queue on every loadLoginSocial call.
     */
    private RequestQueue mRequestQueue;

    // This static String will be your LOG tag
    private static final String TAG = LoginSocialTask.class.getSimpleName();

    // Facebook id, also stored as the session username
    private String fb_id;

    // Progress Dialog Object
    private ProgressDialog pd;

    // Session Manager Class
    SessionManager session;

    public interface onFinishSocialLoginListener {
        void onFinishSocialLogin();
    }


    public LoginSocialTask(Context mContext) {
        _context = mContext;
        pd = new ProgressDialog(_context);
        pd.setMessage("Loading...");
        pd.setIndeterminate(false);
        // Back presses cannot close the dialog, so it stays up until one of the listeners
        // dismisses it.
        pd.setCancelable(false);
        pd.show();
    }


    public void loadLoginSocial(String fb_id) {
        // set fbid to global
        this.fb_id = fb_id;
        String url = "https://shop.example/api/v2/login/social";

        HashMap<String, String> params = new HashMap<>();
        // fb_id is the only parameter sent with the POST.
        params.put("fb_id", fb_id);
        Log.w(TAG, "fbid= " + fb_id);


        // Volley.newRequestQueue also starts the queue, so adding the request is enough to send
        // it.
        mRequestQueue = Volley.newRequestQueue(_context);
        // one request a queue: its threads stop when the request ends
        mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<LoginSocialContainer>() {
            @Override
            public void onRequestFinished(Request<LoginSocialContainer> request) {
                // Fires for success and error alike.
                mRequestQueue.stop();
            }
        });
        GsonRequest<LoginSocialContainer> myReq = new GsonRequest<LoginSocialContainer>(
                Request.Method.POST,
                url,
                LoginSocialContainer.class,
                params,
                createMyReqSuccessListener(),
                createMyReqErrorListener()) {
            @Override
            protected void deliverResponse(LoginSocialContainer response) {
                // Logs the parsed container through its toString before passing it on to the
                // parent's delivery.
                Log.d(TAG, "deliverResponse= " + response.toString());
                super.deliverResponse(response);
            }
        };
        mRequestQueue.add(myReq);
    }

    private Response.Listener<LoginSocialContainer> createMyReqSuccessListener() {
        return new Response.Listener<LoginSocialContainer>() {
            @Override
            public void onResponse(LoginSocialContainer response) {

                // If results is null, e.g. for a reply carrying only errors,
                // getResults().getUser_id() throws and the catch shows the error alert.
                try {

                    // Get attributes
                    user_id = response.getResults().getUser_id();
                    user_name = response.getResults().getName();
                    username = fb_id;

                    // Store Login Session globally
                    session = new SessionManager(_context);
                    // The three-argument overload: no password is stored for social logins.
                    session.createLoginSession(username,
                            user_id, user_name);

                    // Dismiss Progress Dialog after successful login
                    pd.dismiss();

                    // Direct to Main Activity
                    Intent i = new Intent(_context, MainActivity.class);
                    // finish() closes the calling Activity, so Back from MainActivity does not
                    // return to it.
                    _context.startActivity(i);
                    ((Activity) _context).finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    // A fresh error listener is built and called directly, so a handling failure
                    // looks the same to the user as a network error.
                    createMyReqErrorListener().onErrorResponse(new VolleyError(e));
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, error.toString());
                // The same alert text is shown for every error, whatever its cause.
                Crouton.makeText((Activity) _context, "Register at http://shop.example first!", Style.ALERT).show();
                pd.dismiss();
            }
        };
    }

}
