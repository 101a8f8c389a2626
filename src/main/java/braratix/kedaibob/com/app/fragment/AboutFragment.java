/*
 * Shows the fragment_about layout alone, inflated with false so that the fragment manager, not the
 * inflater, attaches it to the container.
 */
package braratix.kedaibob.com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import braratix.kedaibob.com.app.R;

/**
 * A plain about screen.
 */
public class AboutFragment extends Fragment {
    public static final String TAG = AboutFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
