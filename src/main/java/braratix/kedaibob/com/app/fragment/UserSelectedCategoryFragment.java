/*
 * Lists the shop's items that belong to the category chosen in the host MainActivity, with
 * pull-to-refresh. onActivityCreated reads the category id and name from the host, titles the
 * action bar, sets up the item adapter behind a scale-in animation, and starts the first load.
 * Each load POSTs the shop request, and the success listener keeps only items whose category_id
 * matches. Volley errors and exceptions thrown while reading the response both end in the error
 * listener, which stops the spinner and shows an alert. A tapped row's id and name go to the host
 * through OnUserItemSelectedListener, which onAttach insists on.
 */
package braratix.kedaibob.com.app.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.adapter.UserItemsAdapter;
import braratix.kedaibob.com.app.model.usershop.ThumbnailModel;
import braratix.kedaibob.com.app.model.usershop.UserItemsModel;
import braratix.kedaibob.com.app.model.usershop.UserShopContainer;
import braratix.kedaibob.com.app.model.usershop.UserShopModel;
import braratix.kedaibob.com.app.utils.Constants;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.SessionManager;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

public class UserSelectedCategoryFragment extends ListFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ActionBar actionBar;

	// Log tag
	public static final String TAG = UserSelectedCategoryFragment.class
			.getSimpleName();

	private String category_id;
	private String category_name;
	private String user_id;
	private String shop_name;
	private String errorMsg;

	private ArrayList<UserItemsModel> arrUserItem;
	private UserItemsAdapter uia;

	private RequestQueue mRequestQueue;
	private ListView lv = null;

	private SessionManager session;
	private SwipeRefreshLayout swipe;

	// Container Activity must implement this interface
	public interface OnUserItemSelectedListener {
		/**
		 * The host receives the id and name of the tapped item row.
		 */
		public void onUserItemSelected(String item_id, String item_name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_user_items,
				container, false);

		// Init. Swipe Container
		swipe = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_container);
		// A pull on the list calls onRefresh on this fragment.
		swipe.setOnRefreshListener(this);

		// Set Color Scheme
		swipe.setColorScheme(android.R.color.holo_orange_light,
				R.color.tab_color, R.color.flatui_sun_flower,
				R.color.flatui_carrot);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		lv = getListView();
		actionBar = getActivity().getActionBar();

		session = new SessionManager(getActivity());

		// The host must be a MainActivity; any other activity fails this cast with a
		// ClassCastException.
		category_id = ((MainActivity) getActivity()).getCategory_id();
		category_name = ((MainActivity) getActivity()).getCategory_name();
		user_id = Constants.SHOP_ID;
		shop_name = String.valueOf(R.string.app_title);

		actionBar.setTitle(category_name);

		setListAdapter(null);

		// adapter for listitems
		arrUserItem = new ArrayList<UserItemsModel>();
		uia = new UserItemsAdapter(arrUserItem, getActivity());
		setListAdapter(uia);

		// add animation
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(uia);
		animAdapter.setAbsListView(lv);
		setListAdapter(animAdapter);

		loadUserSelectedCategory();

	}

	@Override
	public void onRefresh() {
		// The success listener only appends, so the list is cleared and redrawn empty before
		// reloading; without this a refresh would show every item twice.
		arrUserItem.clear();
		uia.notifyDataSetChanged();
		loadUserSelectedCategory();
	}

	private OnUserItemSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here at once, with the activity's
			// text joined to the message, instead of on the first tap.
			mListener = (OnUserItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "Must implement OnUserItemSelectedListener");
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The list's adapter is the animation wrapper, and getItem returns the UserItemsModel of
		// that row.
		UserItemsModel userItemsModel = (UserItemsModel) (l.getAdapter())
				.getItem(position);

		String item_id = userItemsModel.getItem_id();
		String item_name = userItemsModel.getItem_name();

		mListener.onUserItemSelected(item_id, item_name);
	}

	private void loadUserSelectedCategory() {
		// The spinner is switched on for every load, including the first one from
		// onActivityCreated.
		swipe.setRefreshing(true);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}
		final String url = "http://shop.example/api/v2/shop/" + user_id;

		GsonRequest<UserShopContainer> myReq = new GsonRequest<UserShopContainer>(
				Method.POST, url, UserShopContainer.class,
				createMyReqSuccessListener(), createMyReqErrorListener());
		myReq.setTag(this);
		mRequestQueue.add(myReq);
	}

	private Response.Listener<UserShopContainer> createMyReqSuccessListener() {
		return new Response.Listener<UserShopContainer>() {
			@Override
			public void onResponse(UserShopContainer response) {
				try {
					for (int i = 0; i < response.getResults().getUser_items()
							.size(); i++) {
						// Only items in the selected category pass; with item categories "3", "5",
						// "3" and category_id "3", two rows are added. A null category_id on an
						// item throws here and goes to the catch.
						if (response.getResults().getUser_items().get(i)
								.getCategory_id().equals(category_id)) {
							UserItemsModel uim = new UserItemsModel();

							uim.setItem_name(response.getResults()
									.getUser_items().get(i).getItem_name());
							uim.setItem_price(response.getResults()
									.getUser_items().get(i).getItem_price());
							uim.setCategory_name(response.getResults()
									.getUser_items().get(i).getCategory_name());
							uim.setItem_id(response.getResults()
									.getUser_items().get(i).getItem_id());

							// Every matched row is given the same shop results object from this
							// response.
							UserShopModel usm = response.getResults();
							usm.setUser_id(response.getResults().getUser_id());

							uim.setResults(usm);

							// The thumbnail object is taken from the response item itself and
							// attached to the row.
							ThumbnailModel tm = response.getResults().getUser_items().get(i)
									.getItem_thumbnail();
							tm.setImage100(response.getResults()
									.getUser_items().get(i)
									.getItem_thumbnail().getImage100());

							uim.setItem_thumbnail(tm);

							arrUserItem.add(uim);
						}
					}
					// The indicator stops and the list redraws once the whole loop completes,
					// or in the catch below when it throws.
					swipe.setRefreshing(false);
					uia.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					uia.notifyDataSetChanged();
					// A fresh error listener is called directly, so the spinner stops and an alert
					// appears; rows added before the exception still show because of the notify
					// just above.
					createMyReqErrorListener().onErrorResponse(new VolleyError(e));
				}

			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Turned off first so the spinner stops even if building the message fails.
				swipe.setRefreshing(false);

				errorMsg = VolleyErrorHelper
						.getMessage(error, getActivity());
				Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();
			}
		};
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
