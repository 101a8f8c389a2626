/*
 * Lists a shop's vanities followed by its categories in one scrolling list, and passes a tapped
 * row's id and name to the host activity. Two adapters over separate lists are joined in a
 * MergeAdapter, which is then wrapped in a scale-in animation adapter. Two POST requests for the
 * same shop go out on one shared Volley queue. Each answer fills one list, sorts it by name and
 * refreshes only its own adapter, while a failure hides the progress bar, shows the empty view and
 * an alert crouton. The host activity must implement both selection interfaces, which onAttach
 * checks.
 */
package braratix.kedaibob.com.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.commonsware.cwac.merge.MergeAdapter;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.adapter.UserCategoryAdapter;
import braratix.kedaibob.com.app.adapter.UserVanitiesAdapter;
import braratix.kedaibob.com.app.model.usershop.UserCategoriesModel;
import braratix.kedaibob.com.app.model.usershop.UserShopContainer;
import braratix.kedaibob.com.app.model.usershop.UserVanitiesModel;
import braratix.kedaibob.com.app.utils.Constants;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

/**
 * Its views from onCreateView must exist before onActivityCreated starts the loads, because both
 * loads change the progress bar and empty view.
 */
public class UserCategoriesFragment extends ListFragment {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Owned by the adapter built over it, so a response that appends here shows up once that
     * adapter is notified.
     */
    private ArrayList<UserCategoriesModel> arrUserCategory;
    private ArrayList<UserVanitiesModel> arrUserVanities;
    /**
     * Shown by each load and hidden by each answer. The vanity success path makes it INVISIBLE,
     * and the category and error paths make it GONE.
     */
    private ProgressBar pb;
    private UserVanitiesAdapter uva;
    private UserCategoryAdapter uca;
    private RequestQueue mRequestQueue;
    /**
     * Holds the text of the last error shown in a crouton.
     */
    private String errorMsg;
    private TextView empty;
    private final String shop_id = Constants.SHOP_ID;
    private ListView lv = null;
    /**
     * Shows the vanity rows first and the category rows after them, in the order the adapters are
     * added. With 3 vanities and 5 categories, positions 0 to 2 are vanities and 3 to 7 are
     * categories.
     */
    private MergeAdapter mAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_categories, container, false);
        pb = (ProgressBar) rootView.findViewById(R.id.progress);
        empty = (TextView) rootView.findViewById(android.R.id.empty);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapter = new MergeAdapter();

        //LIST 1 : Vanities
        arrUserVanities = new ArrayList<UserVanitiesModel>();
        uva = new UserVanitiesAdapter(arrUserVanities, getActivity());
        mAdapter.addAdapter(uva);

        //LIST 2 : Categories
        arrUserCategory = new ArrayList<UserCategoriesModel>();
        uca = new UserCategoryAdapter(arrUserCategory, getActivity());
        mAdapter.addAdapter(uca);

        // The merge adapter is set first, then replaced by the animation wrapper around it, which
        // also needs the ListView passed through setAbsListView.
        setListAdapter(mAdapter);

        lv = getListView();
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(mAdapter);
        animAdapter.setAbsListView(lv);
        setListAdapter(animAdapter);

        // List Vanities & Categories
        loadUserCategory();
        loadUserList();
    }

    /**
     * Both are set in onAttach from the host activity and used by onListItemClick.
     */
    OnUserCategoriesSelectedListener cListener;
    OnUserVanitiesSelectedListener vListener;
    // Container Activity must implement this interface
    public interface OnUserCategoriesSelectedListener {
        /**
         * Called with the id and name of the tapped category row.
         */
        public void onUserCategoriesSelected(String category_id, String category_name);
    }

    public interface OnUserVanitiesSelectedListener {
        /**
         * Called with the id and name of the tapped vanity row.
         */
        public void onUserVanitiesSelected(String vanity_id, String vanity_name);
    }

    /**
     * --- VANITIES LIST ---
     */
    private void loadUserList() {
        // Both loads share one RequestQueue, made by whichever load runs first.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        // Shows the spinner and hides the empty view until an answer arrives.
        pb.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        final String url = "http://shop-api.example/api/v2/shop/" + shop_id;
        GsonRequest<UserShopContainer> myReq = new GsonRequest<UserShopContainer>(Request.Method.POST, url, UserShopContainer.class,
                vanitySuccessListener(), vanityErrorListener());
        // The fragment is the tag, so onDestroy can cancel both loads with one call.
        myReq.setTag(this);
        mRequestQueue.add(myReq);
    }

    /**
     * Copies the count, name and id of each vanity into a new model, appends it, sorts the whole
     * list by name, and refreshes only the vanity adapter. Any exception while reading, such as a
     * null results object, is printed, and rows added before it stay in the list without a
     * refresh.
     */
    private Response.Listener<UserShopContainer> vanitySuccessListener() {
        return new Response.Listener<UserShopContainer>() {
            @Override
            public void onResponse(UserShopContainer response) {

                try {
                    for (int i = 0; i < response.getResults().getVanities().size(); i++) {
                        final UserVanitiesModel uvm = new UserVanitiesModel();
                        uvm.setCount(response.getResults().getVanities().get(i).getCount());
                        uvm.setVanity_name(response.getResults().getVanities().get(i).getVanity_name());
                        uvm.setVanity_id(response.getResults().getVanities().get(i).getVanity_id());
                        arrUserVanities.add(uvm);
                    }
                    Collections.sort(arrUserVanities, new Comparator<UserVanitiesModel>() {
                        @Override
                        public int compare(final UserVanitiesModel vanity1, final UserVanitiesModel vanity2) {
                            // String.compareTo is case-sensitive: for apple and Zed, Zed sorts
                            // first because uppercase letters have lower char values. A null name
                            // throws into the catch below.
                            return vanity1.getVanity_name().compareTo(vanity2.getVanity_name());
                        }
                    });
                    // INVISIBLE hides the bar but keeps its space in the layout.
                    pb.setVisibility(View.INVISIBLE);
                    uva.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Hides the spinner, shows the empty view, turns the error into readable text through
     * VolleyErrorHelper, and shows it as an alert crouton over the activity.
     */
    private Response.ErrorListener vanityErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();
            }
        };
    }

    /**
     * --- CATEGORIES LIST ---
     */
    private void loadUserCategory() {
        // Sends the same request as the vanity load. The only difference is which listeners read
        // the answer.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        pb.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
        final String url = "http://shop-api.example/api/v2/shop/" + shop_id;
        GsonRequest<UserShopContainer> myReq = new GsonRequest<UserShopContainer>(Request.Method.POST, url, UserShopContainer.class,
                categorySuccessListener(), categoryErrorListener());
        myReq.setTag(this);
        mRequestQueue.add(myReq);
    }

    /**
     * Works like the vanity listener for user categories: it copies name, count and id, sorts by
     * name and refreshes only the category adapter.
     */
    private Response.Listener<UserShopContainer> categorySuccessListener() {
        return new Response.Listener<UserShopContainer>() {
            @Override
            public void onResponse(UserShopContainer response) {

                try {
                    for (int i = 0; i < response.getResults().getUser_categories().size(); i++) {
                        final UserCategoriesModel ucm = new UserCategoriesModel();
                        ucm.setCategory_name(response.getResults().getUser_categories().get(i).getCategory_name());
                        ucm.setCount(response.getResults().getUser_categories().get(i).getCount());
                        ucm.setCategory_id(response.getResults().getUser_categories().get(i).getCategory_id());
                        arrUserCategory.add(ucm);
                    }

                    Collections.sort(arrUserCategory, new Comparator<UserCategoriesModel>() {
                        @Override
                        public int compare(final UserCategoriesModel cat1, final UserCategoriesModel cat2) {
                            return cat1.getCategory_name().compareTo(cat2.getCategory_name());
                        }
                    });

                    pb.setVisibility(View.GONE);
                    uca.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Reacts to a failed category load the same way the vanity error listener does.
     */
    private Response.ErrorListener categoryErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pb.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
                errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();
            }
        };
    }

    /**
     * --- FRAGMENT TO ACTIVITY ---
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts must succeed. If either one fails, the rethrown exception carries the
            // activity's toString in its message.
            cListener = (OnUserCategoriesSelectedListener) activity;
            vListener = (OnUserVanitiesSelectedListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "Must implement Vanity/Category Listener");
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // Rows from both lists come through one adapter, so the simple class name of the row's
        // item decides which listener gets the tap. An item of any other class is ignored.
        final String className = l.getAdapter().getItem(position).getClass().getSimpleName();
        if (className.equals("UserVanitiesModel")) {
            final UserVanitiesModel vanityModel = (UserVanitiesModel) l.getAdapter().getItem(position);
            final String vanity_id = vanityModel.getVanity_id();
            final String vanity_name = vanityModel.getVanity_name();
            vListener.onUserVanitiesSelected(vanity_id, vanity_name);
        } else if (className.equals("UserCategoriesModel")) {
            final UserCategoriesModel categoryModel = (UserCategoriesModel) l.getAdapter().getItem(position);
            final String category_id = categoryModel.getCategory_id();
            final String category_name = categoryModel.getCategory_name();
            cListener.onUserCategoriesSelected(category_id, category_name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers still on their way are dropped, and the queue's threads end with the screen.
        if (mRequestQueue != null) {
            // Matches the tag set on every request sent by this fragment.
            mRequestQueue.cancelAll(this);
            mRequestQueue.stop();
        }
    }

}
