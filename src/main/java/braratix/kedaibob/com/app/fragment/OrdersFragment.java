/*
 * Declares a fragment with no views or behaviour, holding only its class-name tag.
 */
package braratix.kedaibob.com.app.fragment;

import android.support.v4.app.Fragment;

public class OrdersFragment extends Fragment {

    // ================ built in variable =====================//
    public static final String TAG = OrdersFragment.class.getSimpleName();
}
