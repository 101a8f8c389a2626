/*
 * Shows a registration screen with two buttons, both handled by one click listener on this
 * fragment. The register button only shows a short toast, and the login button pops the fragment
 * back stack.
 */
package braratix.kedaibob.com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import braratix.kedaibob.com.app.R;

public class RegisterFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = RegisterFragment.class.getSimpleName();

    private Button mRegister;
    private Button mLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_register, container, false);

        mRegister = (Button) rootView.findViewById(R.id.btnRegister);
        mLogin = (Button) rootView.findViewById(R.id.btnLogin);

        mRegister.setOnClickListener(this);
        mLogin.setOnClickListener(this);

        // Runs each time the view is built, so coming back to this fragment sets the host
        // activity's action bar title again.
        getActivity().getActionBar().setTitle("Register");
        return rootView;
    }

    @Override
    public void onClick(View v) {

        // Both buttons share this fragment as listener, so the tapped view's id picks the action,
        // and any other id is ignored.
        switch (v.getId()) {
            case R.id.btnRegister:
                Toast.makeText(getActivity(), "Register", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnLogin:
                // Back to the login screen that opened this one, from the activity's back stack.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }
}
