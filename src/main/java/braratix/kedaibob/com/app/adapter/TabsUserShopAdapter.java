/*
 * Supplies the three pages of a user's shop pager, in order items, categories and profile, each
 * with its tab title.
 */
package braratix.kedaibob.com.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import braratix.kedaibob.com.app.fragment.UserCategoriesFragment;
import braratix.kedaibob.com.app.fragment.UserItemsFragment;
import braratix.kedaibob.com.app.fragment.UserProfileFragment;

public class TabsUserShopAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets the page count, so a title added here needs a matching case in getItem.
     */
    private String TABS_TITLE[]=new String[] {"Items", "Categories", "Profile"};

    public TabsUserShopAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch(position)
        {
            case 0:
                return new UserItemsFragment();
            case 1:
                return new UserCategoriesFragment();
            case 2:
                return new UserProfileFragment();
        }
        // Any position outside 0 to 2 yields null.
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
