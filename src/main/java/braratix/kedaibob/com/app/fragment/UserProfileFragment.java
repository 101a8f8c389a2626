/*
 * Shows a shop profile as one scrolling list: the profile rows first, then a feedback header view,
 * then the feedback comments, joined by a MergeAdapter and wrapped in a scale-in animation
 * adapter. onCreateView inflates the layout and the detached header, and onActivityCreated builds
 * the adapters over empty lists before starting two POST requests on one shared Volley queue. Each
 * success listener appends to its own list and notifies only its own adapter, so the two answers
 * can arrive in either order. A failed profile load shows a Crouton alert, while a failed feedback
 * load reveals a fixed text inside the header. Both requests are tagged with the fragment so
 * onDestroy can cancel them.
 */
package braratix.kedaibob.com.app.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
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

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.adapter.FeedbackCommentAdapter;
import braratix.kedaibob.com.app.adapter.UserProfileAdapter;
import braratix.kedaibob.com.app.model.FeedbackCommentContainer;
import braratix.kedaibob.com.app.model.FeedbackCommentModel;
import braratix.kedaibob.com.app.model.usershop.UserProfileModel;
import braratix.kedaibob.com.app.model.usershop.UserShopContainer;
import braratix.kedaibob.com.app.utils.Constants;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

public class UserProfileFragment extends ListFragment {

	private final String TAG = getClass().getSimpleName();

	private ArrayList<UserProfileModel> arrUserProfile;
	private ArrayList<FeedbackCommentModel> arrFeedbackComment;
	private UserProfileAdapter upa;
	private FeedbackCommentAdapter fca;

	private TextView tvUserName;

	private String errorMsg;

	private RequestQueue mRequestQueue;
	private MergeAdapter mergeAdapter = null;
	private ListView lv = null;

	private TextView empty;
	private View feedbackHeader;

	/**
	 * Taken from Constants.SHOP_ID and used only to build the profile URL in loadUserProfile.
	 */
	private String user_id = Constants.SHOP_ID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_user_profile,
				container, false);

		tvUserName = (TextView) rootView.findViewById(R.id.user_name);

		feedbackHeader = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_feedback, null);

		empty = (TextView) feedbackHeader.findViewById(android.R.id.empty);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// initialize mergeAdapter here
		mergeAdapter = new MergeAdapter();

		lv = getListView();

		setListAdapter(null);

		// adapter for upa
		arrUserProfile = new ArrayList<UserProfileModel>();
		upa = new UserProfileAdapter(arrUserProfile, getActivity());

		// add upa on mergeAdapter
		mergeAdapter.addAdapter(upa);
		// The order of these calls sets the row order: all profile rows, then this header, then
		// all feedback rows.
		mergeAdapter.addView(feedbackHeader);

		// adapter for fca
		arrFeedbackComment = new ArrayList<FeedbackCommentModel>();
		fca = new FeedbackCommentAdapter(arrFeedbackComment, getActivity());

		// add fca on mergeAdapter
		mergeAdapter.addAdapter(fca);

		// set Listadapter : mergeAdapter
		setListAdapter(mergeAdapter);

		// add animation
		AnimationAdapter animAdapter = new ScaleInAnimationAdapter(mergeAdapter);
		animAdapter.setAbsListView(lv);
		setListAdapter(animAdapter);

		// load Data
		loadUserProfile();
		// Both loads are queued one after the other; neither waits for the other's answer.
		loadFeedbackComment();
	}

	private void loadFeedbackComment() {
		// Both loads share one queue, made by whichever load runs first.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}

		final String url = "http://shop.example/api/v2/feedback/comments/?user_id=bDUbbT4q7LmP3ASBi+6Ldg==";

		GsonRequest<FeedbackCommentContainer> myReq = new GsonRequest<FeedbackCommentContainer>(
				Method.POST, url, FeedbackCommentContainer.class,
				feedbackCommentSuccessListener(), feedbackCommentErrorListener());
		myReq.setTag(this);
		mRequestQueue.add(myReq);
	}

	private Response.Listener<FeedbackCommentContainer> feedbackCommentSuccessListener() {
		return new Response.Listener<FeedbackCommentContainer>() {

			@Override
			public void onResponse(FeedbackCommentContainer response) {
				try {
					for (int i = 0; i < response.getResults().size(); i++) {
						FeedbackCommentModel fcm = new FeedbackCommentModel();
						fcm.setMessage(response.getResults().get(i).getMessage());
						fcm.setAgo(response.getResults().get(i).getAgo());
						fcm.setRate(response.getResults().get(i).getRate());
						arrFeedbackComment.add(fcm);
					}
					fca.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	private Response.ErrorListener feedbackCommentErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// errorMsg is stored, but the header shows the fixed "No Feedback" text rather
				// than this message.
				errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
				empty.setVisibility(View.VISIBLE);
				empty.setText("No Feedback");
			}
		};
	}

	private void loadUserProfile() {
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
				// Rows whose content is empty are skipped; for contents "", "Open daily" and "Cash
				// only", two rows are added. Each row has its own try, so a row that throws, for
				// example on a null content, is dropped and the loop continues with the next.
				for (int i = 0; i < response.getResults().getUser_profile()
						.size(); i++) {
					try {
						if (response.getResults().getUser_profile().get(i)
								.getRowContent().length() > 0) {

							UserProfileModel upm = new UserProfileModel();

							upm.setRowTitle(response.getResults()
									.getUser_profile().get(i).getRowTitle());
							upm.setRowContent(response.getResults()
									.getUser_profile().get(i).getRowContent());
							arrUserProfile.add(upm);
						}
					} catch (Exception e) {
					}
				}
				// Runs after the loop whatever rows were skipped, so the name is set even when no
				// profile row is added.
				tvUserName.setText(response.getResults().getName());
				upa.notifyDataSetChanged();
			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
				// The alert text comes from VolleyErrorHelper, which turns the Volley error into a
				// readable message.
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
