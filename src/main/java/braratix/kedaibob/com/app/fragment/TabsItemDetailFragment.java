/*
 * Builds the item screen from fragment_tabs and gives its pager a FragmentPagerAdapter. The
 * adapter creates a new tab fragment for a position on demand and titles it from TABS_TITLE.
 */
package braratix.kedaibob.com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import braratix.kedaibob.com.app.R;

/**
 * The item screen: a pager over the Details, Photos and Actions tabs of the item chosen in
 * MainActivity.
 */
public class TabsItemDetailFragment extends Fragment {
    public static final String TAG = TabsItemDetailFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // The child fragment manager nests the tab fragments under this screen.
        // FragmentPagerAdapter tags each one as android:switcher:<pager id>:<position>, which the
        // tests use to find them.
        pager.setAdapter(new TabsItemDetailAdapter(getChildFragmentManager()));
        return rootView;
    }

    /**
     * Pager adapter for the item tabs. The order of TABS_TITLE must match the switch cases below.
     */
    private static class TabsItemDetailAdapter extends FragmentPagerAdapter {

        private String TABS_TITLE[] = new String[] {"Details", "Photos", "Actions"};

        TabsItemDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when no fragment with this position's tag exists yet; a tab the fragment
            // manager still holds is reused instead.
            switch (position) {
                case 0:
                    return new ItemDetailsFragment();
                case 1:
                    return new ItemPhotosFragment();
                case 2:
                    return new ItemActionsFragment();
            }
            // Unreached while getCount stays 3, since the pager asks only for positions 0 to 2.
            return null;
        }

        @Override
        public int getCount() {
            return TABS_TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TABS_TITLE[position];
        }
    }
}
