/*
 * Signs the user out behind a full-screen dialog with no title. onCreateDialog clears the Facebook
 * session token and the local session data at once, then posts a logout request. On success the
 * dialog is dismissed and the host is told through OnLogoutListener. On failure an alert shows and
 * the dialog is dismissed without telling the host. Local sign-out therefore happens before the
 * server answers and whatever it answers.
 */
package braratix.kedaibob.com.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.Session;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.HashMap;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.LogoutContainer;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.SessionManager;

public class LogoutFragment extends DialogFragment {
    private OnLogoutListener mListener;
    private RequestQueue mRequestQueue;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before setContentView, or the platform throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.fragment_logout);
        dialog.show();

        // close and clear access token
        Session fbSession = new Session(getActivity());
        // This drops the cached Facebook token, so the next Facebook login has to authenticate
        // again.
        fbSession.closeAndClearTokenInformation();

        // clear session data
        SessionManager session = new SessionManager(getActivity());
        // Local session data is cleared here, before the server request is even sent.
        session.logoutUser();

        logoutTask();

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnLogoutListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement OnLogoutListener");
        }
    }

    private void logoutTask() {
        // A new queue is built each time; onDestroy cancels and stops it.
        mRequestQueue = Volley.newRequestQueue(getActivity());

        HashMap<String, String> param = new HashMap<String, String>();
        // The user_id form field is sent with this fixed value, not one read from the session.
        param.put("user_id", "DE9RHEY3vr+bOP0tp6Kv\\/ibxmKnwKT9cxA==");
        String url = "http://shop.example/api/v2/logout";

        GsonRequest<LogoutContainer> myReq = new GsonRequest<LogoutContainer>(Request.Method.POST, url, LogoutContainer.class,
                param, createMyReqSuccessListener(), createMyReqErrorListener());

        myReq.setTag(this);
        mRequestQueue.add(myReq);
    }

    private Response.Listener<LogoutContainer> createMyReqSuccessListener() {
        return new Response.Listener<LogoutContainer>() {
            @Override
            public void onResponse(LogoutContainer response) {
                try {
                    // The dialog is dismissed before the host is told, so it is already gone when
                    // the host reacts.
                    dismiss();
                    mListener.onLogout();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure never calls onLogout, but the local session has already been cleared.
                Crouton.makeText(getActivity(), "Logout Failed", Style.ALERT).show();
                dismiss();
            }
        };
    }

    /**
     * The host gets this call only after the server confirms the logout.
     */
    public interface OnLogoutListener {
        public void onLogout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers still on their way are dropped, and the queue's threads end with the screen.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(this);
            mRequestQueue.stop();
        }
    }
}
