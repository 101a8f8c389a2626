/*
 * Offers two sign-in paths and a way into registration. For username and password, the password is
 * first posted to an encryption endpoint. The reply string and the username then go to LoginTask,
 * while a non-cancelable progress dialog covers the screen until that reply or an error arrives.
 * For the Facebook login button, an opened session triggers a /me graph request, and the returned
 * user id goes to LoginSocialTask. The register button calls back into the host activity, which
 * onAttach requires to implement OnRegisterListener.
 */
package braratix.kedaibob.com.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Arrays;
import java.util.HashMap;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.NinjaContainer;
import braratix.kedaibob.com.app.task.LoginSocialTask;
import braratix.kedaibob.com.app.task.LoginTask;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.SessionManager;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

public class LoginFragment extends Fragment {

    // ================ built in variable =====================//
    public static final String TAG = LoginFragment.class.getSimpleName();

    // ================ user defined variable ==================//
    private static String encrypted_string;
    /**
     * username is kept in a field because the encryption reply comes back later, and LoginTask
     * needs it next to the encrypted password.
     */
    private String username, password, errorMsg;
    private EditText txtUsername, txtPassword;
    private Button btnLogin;
    private ProgressDialog pd;
    private SessionManager session;

    // ================ user defined interface =====================//
    OnRegisterListener mRegister;

    // ================ library used volley ==================//
    private RequestQueue mRequestQueue;

    /**
     * This is the contract the host activity must implement; onAttach enforces it, and the
     * register button's handler relies on it.
     */
    public interface OnRegisterListener {
        void onRegister();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        btnLogin = (Button) rootView.findViewById(R.id.btnLogin);

        // The session manager and progress dialog are created each time the view is built, using
        // the current activity as context.
        session = new SessionManager(getActivity());
        pd = new ProgressDialog(getActivity());

        LoginButton authButton = (LoginButton) rootView.findViewById(R.id.authButton);
        authButton.setOnErrorListener(new LoginButton.OnErrorListener() {
            @Override
            public void onError(FacebookException error) {

            }
        });
        // The Facebook login asks to read the public profile and the friends list.
        authButton.setReadPermissions(Arrays.asList("public_profile", "user_friends"));
        authButton.setSessionStatusCallback(new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // The callback runs on every session state change, but only an opened session goes
                // on, so closed or failed logins do nothing here.
                if (session.isOpened()) {
                    // make request to the /me API
                    Request.newMeRequest(session, new Request.GraphUserCallback() {
                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            // The graph object is used only in the debug log below.
                            GraphObject graphObject = response.getGraphObject();

                            // Nothing is done when no user comes back.
                            if (user != null) {
                                Log.d(TAG, "graph= " + graphObject.toString());

                                LoginSocialTask lst = new LoginSocialTask(getActivity());
                                lst.loadLoginSocial(user.getId());
                            }
                        }
                    }).executeAsync();
                }
            }
        });

        rootView.findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mRegister.onRegister();
            }
        });

        txtUsername = (EditText) rootView.findViewById(R.id.username);
        txtPassword = (EditText) rootView.findViewById(R.id.password);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The check below trims the input, so input made only of spaces counts as empty,
                // but the untrimmed values are what get sent: " bob" keeps its leading space.
                username = txtUsername.getText().toString();
                password = txtPassword.getText().toString();

                // Check if username, password is filled
                if (username.trim().length() > 0 && password.trim().length() > 0) {
                    // initiate encryption process
                    encryptTask(password);

                    // The dialog shows after the request is queued, yet before any reply. Volley
                    // delivers responses on the main thread, which this handler is still using, so
                    // dismiss cannot run before show.
                    pd.setMessage("Loading...");
                    pd.setIndeterminate(false);
                    pd.setCancelable(false);
                    pd.show();
                } else {
                    Toast.makeText(getActivity(), "Enter username and password", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        return rootView;
    }

    /**
     * The password goes under the key "string" in the POST request, and the result arrives through
     * the two listeners below.
     */
    public void encryptTask(String plain) {
        String url = "https://shop.example/api/v2/test_encryption";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("string", plain);

        // The queue is built on the first login attempt and reused for later ones.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        GsonRequest<NinjaContainer> myReq = new GsonRequest<NinjaContainer>(com.android.volley.Request.Method.POST,
                url, NinjaContainer.class, params,
                responseSuccessEncrypt(), responseErrorEncrypt());
        // The tag lets onDestroy cancel a pending encryption request.
        myReq.setTag(this);
        mRequestQueue.add(myReq);
    }

    public com.android.volley.Response.Listener<NinjaContainer> responseSuccessEncrypt() {
        return new com.android.volley.Response.Listener<NinjaContainer>() {
            @Override
            public void onResponse(NinjaContainer response) {
                try {
                    // The reply's results value is used as the encrypted password for LoginTask.
                    encrypted_string = response.getResults();

                    // calling Login API
                    LoginTask lt = new LoginTask(getActivity());
                    lt.loadLoginTask(encrypted_string, username);
                    // The dialog closes once LoginTask has the work; LoginTask's own progress is
                    // not tracked here.
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public com.android.volley.Response.ErrorListener responseErrorEncrypt() {
        return new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog closes so the form can be used again, and the reason
                // appears as an alert.
                pd.dismiss();
                errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();

            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnRegisterListener, or attaching fails with a
            // ClassCastException.
            mRegister = (OnRegisterListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "Must implement OnLoginListener");
        }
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
