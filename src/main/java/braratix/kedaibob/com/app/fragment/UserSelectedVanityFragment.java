/*
 * Shows the items of the vanity list chosen in the host MainActivity, with pull-to-refresh.
 * onActivityCreated reads the vanity id and name from the host, titles the action bar, sets up the
 * list adapter behind a scale-in animation, and starts the first load. The GET response holds an
 * array of item ids and a list of item records, and the success listener builds one row for each
 * id and record that match. Errors and exceptions while reading the response both reach the error
 * listener, which stops the spinner and shows an alert. A tapped row's id and name go to the host
 * through OnUserItemSelectedListener, required by onAttach.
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
import braratix.kedaibob.com.app.adapter.UserListAdapter;
import braratix.kedaibob.com.app.model.CustomLisItemContainer;
import braratix.kedaibob.com.app.model.VanityItemsDetailImagesModel;
import braratix.kedaibob.com.app.model.VanityItemsDetailModel;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.SessionManager;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

public class UserSelectedVanityFragment extends ListFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private ActionBar actionBar;

	// Log tag
	public static final String TAG = UserSelectedVanityFragment.class
			.getSimpleName();

	private String vanity_id;
	private String errorMsg;
	private String vanity_name;

	private ArrayList<VanityItemsDetailModel> arrCustomList;
	private UserListAdapter ula;

	private RequestQueue mRequestQueue;
	private ListView lv = null;

	private SessionManager session;
	private SwipeRefreshLayout swipe;

	// Container Activity must implement this interface
	public interface OnUserItemSelectedListener {
		/**
		 * The host receives the id and name of the tapped vanity item.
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
		session = new SessionManager(getActivity());
		actionBar = getActivity().getActionBar();

		// Requires the host to be a MainActivity; the id is read once and reused by every refresh.
		vanity_id = ((MainActivity) getActivity()).getVanity_id();
		vanity_name = ((MainActivity) getActivity()).getVanity_name();

		actionBar.setTitle(vanity_name);

		setListAdapter(null);

		// adapter for listitems
		arrCustomList = new ArrayList<VanityItemsDetailModel>();
		ula = new UserListAdapter(arrCustomList, getActivity());
		setListAdapter(ula);

		// add animation
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(ula);
		animAdapter.setAbsListView(lv);
		setListAdapter(animAdapter);

		loadVanityId();

	}

	@Override
	public void onRefresh() {
		// The success listener only appends, so clearing first keeps a refresh from repeating
		// rows.
		arrCustomList.clear();
		ula.notifyDataSetChanged();
		loadVanityId();
	}

	private OnUserItemSelectedListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without the interface fails on attach, with the activity's text joined to the
			// message.
			mListener = (OnUserItemSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "Must implement OnUserItemSelectedListener");
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// getItem through the list's animation adapter returns this row's model.
		VanityItemsDetailModel vanityItemsDetailModel = (VanityItemsDetailModel) (l
				.getAdapter()).getItem(position);

		String item_id = vanityItemsDetailModel.getItem_id();
		// The item name comes from the record's name field.
		String item_name = vanityItemsDetailModel.getName();

		mListener.onUserItemSelected(item_id, item_name);
	}

	private void loadVanityId() {
		swipe.setRefreshing(true);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}
		// Unlike the shop loads, this one is a GET whose path ends in the vanity id.
		final String url = "http://shop.example/api/v2/user/vanity/" + vanity_id;

		GsonRequest<CustomLisItemContainer> myReq = new GsonRequest<CustomLisItemContainer>(
				Method.GET, url, CustomLisItemContainer.class,
				vanityIdSuccessListener(), vanityIdErrorListener());
		myReq.setTag(this);
		mRequestQueue.add(myReq);
	}

	private Response.Listener<CustomLisItemContainer> vanityIdSuccessListener() {
		return new Response.Listener<CustomLisItemContainer>() {
			@Override
			public void onResponse(CustomLisItemContainer response) {
				try {

					// Both sizes are read once before the loops; a null ids array or item list
					// throws here into the catch.
					int vanity_length = response.getResults().getVanity_items().length;
					int item_size = response.getResults().getItems()
							.getResults().size();
					String[] arrVanity = response.getResults().getVanity_items();

					// Rows follow the order of the id array, not the record list: ids "b", "a"
					// over records a, b give rows b then a. An id with no record adds nothing, and
					// an id that matches two records adds two rows.
					for (int j = 0; j < vanity_length; j++) {
						for (int i = 0; i < item_size; i++) {
							// A null entry in the id array throws on equals and ends the whole
							// load in the catch.
							if (arrVanity[j].equals(response.getResults()
									.getItems().getResults().get(i)
									.getItem_id())) {

								VanityItemsDetailModel vidm = new VanityItemsDetailModel();
								vidm.setName(response.getResults().getItems()
										.getResults().get(i).getName());
								vidm.setPrice(response.getResults().getItems()
										.getResults().get(i).getPrice());
								vidm.setCategory(response.getResults()
										.getItems().getResults().get(i)
										.getCategory());
								vidm.setItem_id(response.getResults()
										.getItems().getResults().get(i)
										.getItem_id());

								// The record's own image list is attached to the row.
								ArrayList<VanityItemsDetailImagesModel> vidim = response
										.getResults().getItems().getResults()
										.get(i).getImages();
								// Each matched item needs at least one image. An empty images list
								// throws here into the catch below, which stops both loops and ends
								// the load as a failed one.
								vidim.get(0)
										.setFilename(
												response.getResults()
														.getItems()
														.getResults().get(i)
														.getImages().get(0)
														.getFilename());

								vidm.setImages(vidim);

								arrCustomList.add(vidm);
							}
						}
					}
					swipe.setRefreshing(false);
					ula.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					ula.notifyDataSetChanged();
					// Routed through a fresh error listener so the spinner stops and an alert
					// appears; rows matched before the exception stay visible because of the
					// notify above.
					vanityIdErrorListener().onErrorResponse(new VolleyError(e));
				}

			}
		};
	}

	private Response.ErrorListener vanityIdErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Turned off before the message is built, so the spinner stops on every failure
				// path.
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
