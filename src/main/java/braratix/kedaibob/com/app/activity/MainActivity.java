/*
 * Hosts one content frame (frame_container) and a navigation drawer whose entries depend on
 * whether SessionManager reports a logged-in user when the activity is created. onCreate builds
 * the drawer list from resource arrays and then shows the shop tabs. Drawer clicks go through
 * SlideMenuClickListener to displayView or displayViewLoggedIn, which swap fragments into the
 * frame. Fragments call back through the implemented listener interfaces to open the register,
 * item detail, category and vanity screens, and the chosen ids and names are kept in fields that
 * the getters return. Logging out restarts the activity so the drawer is rebuilt for the new
 * session state.
 */
package braratix.kedaibob.com.app.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.Session;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.adapter.NavDrawerListAdapter;
import braratix.kedaibob.com.app.fragment.AboutFragment;
import braratix.kedaibob.com.app.fragment.LoginFragment;
import braratix.kedaibob.com.app.fragment.LogoutFragment;
import braratix.kedaibob.com.app.fragment.RegisterFragment;
import braratix.kedaibob.com.app.fragment.TabsItemDetailFragment;
import braratix.kedaibob.com.app.fragment.TabsUserShopFragment;
import braratix.kedaibob.com.app.fragment.UserCategoriesFragment;
import braratix.kedaibob.com.app.fragment.UserItemsFragment;
import braratix.kedaibob.com.app.fragment.UserSelectedCategoryFragment;
import braratix.kedaibob.com.app.fragment.UserSelectedVanityFragment;
import braratix.kedaibob.com.app.model.navdrawer.NavDrawerItem;
import braratix.kedaibob.com.app.model.navdrawer.NavDrawerItemSection;
import braratix.kedaibob.com.app.utils.SessionManager;

public class MainActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener,LoginFragment.OnRegisterListener,LogoutFragment.OnLogoutListener,UserItemsFragment.OnUserItemSelectedListener, UserCategoriesFragment.OnUserCategoriesSelectedListener,UserCategoriesFragment.OnUserVanitiesSelectedListener, UserSelectedCategoryFragment.OnUserItemSelectedListener, UserSelectedVanityFragment.OnUserItemSelectedListener{

	private final String TAG = this.getClass().getSimpleName();
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    /**
     * Drawer titles, descriptions and icons come in two sets. Only the set matching the login
     * state seen in onCreate is loaded, so the other set's fields stay null and must not be
     * indexed in that mode.
     */
    private String[] navMenuTitles,navMenuTitlesLogged,navMenuTitlesDescription,navMenuTitlesDescriptionLogged;
    private TypedArray navMenuIcons;
    private TypedArray navMenuIconsLogged;
    private ArrayList<NavDrawerItem> navDrawerItems;
    private String[] navMenuHeader;
    /**
     * Captured once in onCreate and not updated until the activity is recreated. It decides both
     * how the drawer is laid out and which display method handles clicks.
     */
    private boolean showListItemLoggedIn;
    private NavDrawerListAdapter adapter;
    private SessionManager session;
    private FragmentManager fm;





    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this);
        session = new SessionManager(getApplicationContext());
        showListItemLoggedIn = session.isLoggedIn();
        // mDrawerTitle keeps the startup activity title and is shown while the drawer is open;
        // mTitle follows the current screen through setTitle.
        mTitle = mDrawerTitle = getTitle();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        navDrawerItems = new ArrayList<NavDrawerItem>();

        navMenuHeader = getResources().getStringArray(R.array.nav_drawer_items_section);
        // The logged-in list positions (0 header, 1 entry, 2 header, 3 and 4 entries) must line up
        // with the case labels in displayViewLoggedIn: 1 shows the shop tabs, 3 about and 4 the
        // logout dialog.
        if(showListItemLoggedIn){
            navMenuTitlesLogged = getResources().getStringArray(R.array.nav_drawer_items_logged);
            navMenuTitlesDescriptionLogged = getResources().getStringArray(R.array.nav_drawer_items_description_logged);
            navMenuIconsLogged = getResources().obtainTypedArray(R.array.nav_drawer_icons_logged);
            navDrawerItems.add(new NavDrawerItemSection(navMenuHeader[0]));
            // getResourceId returns -1 when the icon array has no resource at that index.
            navDrawerItems.add(new NavDrawerItem(navMenuTitlesLogged[0], navMenuTitlesDescriptionLogged[0], navMenuIconsLogged.getResourceId(0, -1)));
            navDrawerItems.add(new NavDrawerItemSection(navMenuHeader[1]));
            navDrawerItems.add(new NavDrawerItem(navMenuTitlesLogged[1], navMenuTitlesDescriptionLogged[1], navMenuIconsLogged.getResourceId(1, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitlesLogged[2], navMenuTitlesDescriptionLogged[2], navMenuIconsLogged.getResourceId(2, -1)));
            // Recycled after the last read, so navMenuIconsLogged must not be read again; the
            // guest branch does the same with navMenuIcons.
            navMenuIconsLogged.recycle();
        }
        else{
            // The guest list is 0 header, 1 shop, 2 login, 3 header, 4 about, matching
            // displayView. A click on a header position finds no case and does nothing.
            navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
            navMenuTitlesDescription = getResources().getStringArray(R.array.nav_drawer_items_description);
            navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
            navDrawerItems.add(new NavDrawerItemSection(navMenuHeader[0]));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuTitlesDescription[0], navMenuIcons.getResourceId(0, -1)));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuTitlesDescription[1], navMenuIcons.getResourceId(1, -1)));
            navDrawerItems.add(new NavDrawerItemSection(navMenuHeader[1]));
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuTitlesDescription[2], navMenuIcons.getResourceId(2, -1)));
            navMenuIcons.recycle();
        }




        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems);
        mDrawerList.setDivider(null);
        mDrawerList.setAdapter(adapter);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // As the drawer closes or opens, the toggle swaps the action bar title between mTitle and
        // mDrawerTitle. invalidateOptionsMenu makes the framework call onPrepareOptionsMenu again.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.app_name,
                R.string.app_name
        ) {
            public void onDrawerClosed(View view) {
                getActionBar().setTitle(mTitle);
                invalidateOptionsMenu();
            }


            public void onDrawerOpened(View drawerView) {
                getActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
            }
        };


        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mDrawerLayout.setDrawerListener(mDrawerToggle);



        // The first screen is chosen only on a fresh start; after recreation the FragmentManager
        // restores what was in frame_container, so the shop tabs are not placed over the restored
        // state.
        if (savedInstanceState == null) {
            if(showListItemLoggedIn){
                displayViewLoggedIn(1);
            }
            else {
                displayView(1);
            }
        }






        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
    }

    /**
     * Handles drawer positions for a logged-in user. A non-null local fragment marks the clicked
     * entry as checked and closes the drawer. The logout case leaves it null, so the drawer stays
     * open behind the dialog.
     */
    private void displayViewLoggedIn(int position) {

        Fragment fragment = null;
        switch (position) {
            case 1:

                fragment = new TabsUserShopFragment();
                setTitle(R.string.app_title);
                // Every other screen is pushed with a back-stack entry, so the bottom of the stack
                // is the shop fragment. If entries exist, popping them all inclusively brings it
                // back and the newly built fragment is not used; only with an empty stack is it
                // committed. For example, shop then about then shop pops the single about entry.
                if (fm.getBackStackEntryCount()>0){
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                }else {
                    transaction = fm.beginTransaction();
                    // The drawer position becomes the fragment tag, here "1".
                    transaction.replace(R.id.frame_container, fragment, position+"").commit();
                }
                break;
            case 3:
                fragment = new AboutFragment();
                setTitle(navMenuTitlesLogged[1]);
                transaction = fm.beginTransaction();
                // Pushed on the back stack, so Back returns to the previous screen and case 1 can
                // pop it.
                transaction.replace(R.id.frame_container, fragment, position + "").addToBackStack(AboutFragment.TAG).commit();
                break;
            case 4:
                // show logout dialog
                LogoutFragment logoutFragment = new LogoutFragment();
                logoutFragment.show(getSupportFragmentManager(), "");
                break;
            }
            if (fragment != null) {

                mDrawerList.setItemChecked(position, true);
                mDrawerList.setSelection(position);

                mDrawerLayout.closeDrawer(mDrawerList);
            }

        }

    /**
     * Shared by every navigation method. Each one begins a new transaction into it before use, so
     * it only holds the most recent one.
     */
    private FragmentTransaction transaction;

    /**
     * Diplaying fragment view for selected nav drawer list item
     * */
    private void displayView(int position) {

        Fragment fragment = null;
        switch (position) {
            case 1:

                fragment = new TabsUserShopFragment();
                setTitle(R.string.app_title);
                // Same home logic as the logged-in case: pop everything if the stack has entries,
                // otherwise commit the new shop fragment.
                if (fm.getBackStackEntryCount()>0){
                    fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                }else {
                    transaction = fm.beginTransaction();
                    transaction.replace(R.id.frame_container, fragment, position+"").commit();
                }
                break;
            case 2:
                fragment = new LoginFragment();
                setTitle(navMenuTitles[1]);
                transaction = fm.beginTransaction();
                // Login is pushed on the back stack; onRegister later pushes register above it, so
                // Back from register returns here.
                transaction.replace(R.id.frame_container, fragment,position+"").addToBackStack(LoginFragment.TAG).commit();
                break;
            case 4:
                fragment = new AboutFragment();
                setTitle(navMenuTitles[2]);
                transaction = fm.beginTransaction();
                transaction.replace(R.id.frame_container, fragment, position+"").addToBackStack(AboutFragment.TAG).commit();
                break;

            default:
                break;
        }

        if (fragment != null) {

            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);

            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }
    /**
     * Returns true without inflating anything, so the action bar shows no menu items besides the
     * home button.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /* The click listner for ListView in the navigation drawer */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if(showListItemLoggedIn){
                displayViewLoggedIn(position);
            }
            else{
                displayView(position);
            }


        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Keeps mTitle in step with what is shown, so onDrawerClosed can restore it. The setTitle(int)
     * calls above reach this method because Activity resolves the resource to text and calls
     * setTitle(CharSequence).
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle update its indicator for the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
@Override
public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    // The home button opens or closes the drawer directly rather than through mDrawerToggle.
    switch (item.getItemId()) {
        case android.R.id.home:
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
            handled = true;
            break;

        default:
            handled = super.onOptionsItemSelected(item);
            break;
    }

    return handled;

}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // forward the result to the Facebook session
        try{
        // Any exception from getting the session or forwarding the result is printed and not
        // rethrown, so the activity keeps running.
        Session.getActiveSession().onActivityResult(this,requestCode,resultCode,data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRegister() {
        // Replaces the login screen and pushes an entry under RegisterFragment.TAG, so Back
        // returns to login. Unlike the drawer screens, it has no fragment tag.
        RegisterFragment fragment = new RegisterFragment();
        transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_container,fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(RegisterFragment.TAG);
        transaction.commit();
    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * Last item chosen through onUserItemSelected; both fields are null until an item is picked.
     */
    private String item_id;
    private String item_name;

    public String getItem_id() {
        return item_id;
    }


    public String getItem_name() {
        return item_name;
    }


    @Override
    public void onUserItemSelected(String item_id, String item_name) {
        // The id and name are stored before the detail fragment is created, so later reads of
        // getItem_id and getItem_name see this selection. The fragment tag is the fixed "A".
        this.item_id = item_id;
        this.item_name = item_name;
        TabsItemDetailFragment fragment = new TabsItemDetailFragment();
        transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_container, fragment, "A");
        transaction.addToBackStack(TabsItemDetailFragment.TAG);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();

    }

    @Override
    public void onLogout() {
        // Starting a fresh MainActivity and finishing this one reruns onCreate, which reads the
        // session again and builds the drawer for the changed login state.
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Set by onUserCategoriesSelected; both fields are null until a category is chosen.
     */
    private String category_name;
    private String category_id;

    public String getCategory_name() {
        return category_name;
    }



    public String getCategory_id() {
        return category_id;
    }



    @Override
    public void onUserCategoriesSelected(String category_id, String category_name)
    {
        // Same pattern as onUserItemSelected: store the selection first, then push the category
        // fragment, without a tag, onto the back stack.
        this.category_name = category_name;
        this.category_id = category_id;

        UserSelectedCategoryFragment fragment = new UserSelectedCategoryFragment();
        transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_container,fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(UserSelectedCategoryFragment.TAG);
        transaction.commit();
    }

    /**
     * Set by onUserVanitiesSelected; both fields are null until a vanity is chosen.
     */
    private String vanity_id;
    private String vanity_name;



    public String getVanity_id() {
        return vanity_id;
    }


    public String getVanity_name() {
        return vanity_name;
    }



    @Override
    public void onUserVanitiesSelected(String vanity_id, String vanity_name) {
        // Stored before the vanity fragment is pushed, so getVanity_id and getVanity_name return
        // this selection.
        this.vanity_id = vanity_id;
        this.vanity_name = vanity_name;
        UserSelectedVanityFragment fragment = new UserSelectedVanityFragment();
        transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_container,fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(UserSelectedVanityFragment.TAG);
        transaction.commit();
    }


}
