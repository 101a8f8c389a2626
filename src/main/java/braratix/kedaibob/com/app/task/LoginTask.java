/*
 * Logs in with a username and a password value. Constructing the task shows a non-cancelable
 * "Logging In..." dialog, and loadLoginTask then POSTs both values to the login endpoint on its
 * own Volley queue. The success listener reads the user id, name and username from the nested
 * response and saves them with the password value through SessionManager. It then dismisses the
 * dialog, opens MainActivity and finishes the caller. Every failure, including one while reading
 * the response, dismisses the dialog and shows a long toast.
 */
package braratix.kedaibob.com.app.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.model.LoginContainer;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.SessionManager;

public class LoginTask {
    Context _context;


    String username;

    String user_id;

    String user_name;

    /**
     * A fresh queue is made per loadLoginTask call and stopped when its request ends.
     */
    private RequestQueue mRequestQueue;

    // This static String will be your LOG tag
    private static final String TAG = "LoginTask";

    // Encrypted Password
    private String en_pass;

    // Progress Dialog Object
    private ProgressDialog pd;

    // Session Manager Class
    SessionManager session;


    public LoginTask(Context mContext){
        _context = mContext;
        pd = new ProgressDialog(_context);
        pd.setMessage("Logging In...");
        pd.setIndeterminate(false);
        pd.setCancelable(false);
        pd.show();

    }

    /**
     * The username parameter shadows the field: it is only sent here, while the field is filled
     * later from the response.
     */
    public void loadLoginTask(String encrypted_pass, String username) {
        String url = "https://shop.example/api/v2/login";

        // set encrypted password to global
        en_pass = encrypted_pass;

        // Only the username and the password value are sent; en_pass was saved first because the
        // success listener stores it and never reads it from the response.
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", encrypted_pass);

        mRequestQueue = Volley.newRequestQueue(_context);
        // one request a queue: its threads stop when the request ends
        mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<LoginContainer>() {
            @Override
            public void onRequestFinished(Request<LoginContainer> request) {
                mRequestQueue.stop();
            }
        });
        GsonRequest<LoginContainer> myReq = new GsonRequest<>(
                Request.Method.POST,
                url,
                LoginContainer.class,
                params,
                createMyReqSuccessListener(),
                createMyReqErrorListener());

        mRequestQueue.add(myReq);
    }

    private Response.Listener<LoginContainer> createMyReqSuccessListener() {
        return new Response.Listener<LoginContainer>() {
            @Override
            public void onResponse(LoginContainer response) {
                // results holds a wrapper whose own results carry the user fields; a null at
                // either level throws, and the catch turns it into the error toast.
                try{

                    // Get attributes
                    user_id = response.getResults().getResults().getUser_id();
                    user_name = response.getResults().getResults().getName();
                    // The username is taken from the response, not from the argument that was
                    // sent.
                    username = response.getResults().getResults().getUsername();


                    // store username and encrypted password in session.
                    session = new SessionManager(_context);
                    // The four-argument overload: unlike the social login, the password value is
                    // stored too.
                    session.createLoginSession(username, en_pass,
                            user_id, user_name);

                    // Dismiss Progress Dialog after successful login
                    pd.dismiss();

                    // Direct to Main Activity
                    Intent i = new Intent(_context, MainActivity.class);
                    // finish() drops the login screen so Back from MainActivity does not return to
                    // it; it needs _context to be an Activity.
                    _context.startActivity(i);
                    ((Activity) _context).finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reuses the error path, so an unreadable response also reports an incorrect
                    // username or password.
                    createMyReqErrorListener().onErrorResponse(new VolleyError(e));
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the toast; unlike the social task, this listener needs no
                // Activity cast.
                pd.dismiss();
                Toast.makeText(_context, "Username/Password Incorrect", Toast.LENGTH_LONG).show();
            }
        };
    }
}
