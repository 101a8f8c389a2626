/*
 * Inflates the shared fragment_tabs layout and hands its pager a TabsUserShopAdapter.
 */
package braratix.kedaibob.com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.adapter.TabsUserShopAdapter;

/**
 * The shop's root screen: a pager over the Items, Categories and Profile tabs, with their titles.
 */
public class TabsUserShopFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Child fragments nest the tabs in this screen; MainActivityTest expects three tabs titled
        // Items, Categories and Profile on a guest start.
        pager.setAdapter(new TabsUserShopAdapter(getChildFragmentManager()));
        return rootView;
    }
}
