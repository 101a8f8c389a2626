/*
 * Fetches one item's details from the shop API through Volley and shows them as hint/content rows,
 * with the item name in a header TextView. onActivityCreated reads the item id from MainActivity,
 * binds an empty list to the adapter and starts the request. The success listener then fills that
 * same list and notifies the adapter, so the adapter and the fragment must share one ArrayList
 * instance. Entries with null or empty content are dropped, and the second entry is reformatted as
 * a price. Each request is tagged with the fragment so that onDestroy can cancel it.
 */
package braratix.kedaibob.com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.adapter.ItemDetailsAdapter;
import braratix.kedaibob.com.app.model.ItemDetailContainer;
import braratix.kedaibob.com.app.model.ItemDetailModelExploded;
import braratix.kedaibob.com.app.utils.Constants;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

public class ItemDetailsFragment extends ListFragment {

	// ================ built in variable =====================//
	private ListView lv = null;

	// ================ user defined variable ==================//
	private ArrayList<ItemDetailModelExploded> arrItemDetail;
	private String errorMsg;
	/**
	 * user_id takes Constants.SHOP_ID, so the URL's last segment names the shop, not a signed-in
	 * user.
	 */
	String item_id, user_id;
	private TextView mItemName;
	private ItemDetailsAdapter adapter;

	// ================ library used volley ==================//
	private RequestQueue mRequestQueue;

	public ItemDetailsFragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
	                         final ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_item_details, container, false);
		mItemName = (TextView) rootView.findViewById(R.id.item_name);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		user_id = Constants.SHOP_ID;
		item_id = ((MainActivity) getActivity()).getItem_id();

		arrItemDetail = new ArrayList<ItemDetailModelExploded>();
		// The adapter keeps this list by reference; later add calls appear after
		// notifyDataSetChanged.
		adapter = new ItemDetailsAdapter(arrItemDetail, getActivity());

		lv = getListView();
		setListAdapter(adapter);

		loadItemDetails();
	}

	private void loadItemDetails() {

		// The queue is built on the first load and reused for any later one.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}
		// The path is item id, then shop id; item 42 gives ".../item/42/<shop id>".
		String url = "http://shop.example/api/v2/item/" + item_id + "/" + user_id;
		GsonRequest<ItemDetailContainer> myReq = new GsonRequest<ItemDetailContainer>(
				Request.Method.GET, url, ItemDetailContainer.class,
				createMyReqSuccessListener(), createMyReqErrorListener());
		// The tag lets onDestroy cancel exactly this fragment's requests.
		myReq.setTag(this);
		mRequestQueue.add(myReq);
	}

	private Response.Listener<ItemDetailContainer> createMyReqSuccessListener() {
		return new Response.Listener<ItemDetailContainer>() {
			@Override
			public void onResponse(ItemDetailContainer response) {

				try {
					// The loop index also drives the price formatting below, so the server's order
					// of entries matters.
					for (int i = 0; i < response.getResults().getItem_details()
							.size(); i++) {
						// A failure on one entry skips only that entry, and the loop continues
						// with the next.
						try {
							if (response.getResults().getItem_details().get(i)
									.getContent() != null
									&& !response.getResults().getItem_details()
									.get(i).getContent().equals("")) {
								ItemDetailModelExploded idme = new ItemDetailModelExploded();
								idme.setHint(response.getResults()
										.getItem_details()
										.get(i)
										.getHint());
								idme.setContent(response.getResults()
										.getItem_details()
										.get(i).getContent());
								// the second detail entry holds the price
								if (i == 1) {
									// A price of "0" shows as "Ask Seller", and "150" shows as "RM
									// 150".
									if (!response.getResults()
											.getItem_details().get(1)
											.getContent().equals("0")) {
										idme.setContent("RM " + response.getResults().getItem_details().get(1).getContent());
									} else {
										idme.setContent("Ask Seller");
									}
								}
								arrItemDetail.add(idme);
							}
						} catch (Exception e) {
						}
					}
					// This runs only if the loop finished; an exception from the response
					// structure jumps to the outer catch and skips both the header and the notify.
					mItemName.setText(response.getResults().getItem_name());
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// VolleyErrorHelper turns the error into display text, which appears as an alert
				// Crouton over the activity.
				errorMsg = VolleyErrorHelper.getMessage(error,
						getActivity());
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
