/*
 * Shows one item's images in a swipeable pager with a circle indicator. The item id, the user id
 * and a starting page arrive in the Intent. onCreate binds an empty list to the adapter and starts
 * loadPhotos, whose GET response is parsed into ItemDetailContainer. The success listener copies
 * each image's resized value into that list, refreshes the adapter and moves to the requested
 * page. Network failures and malformed responses both end in the error listener, which hides the
 * spinner and shows an alert; the request queue is stopped in onDestroy.
 */
package braratix.kedaibob.com.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.viewpagerindicator.CirclePageIndicator;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.adapter.PhotoGalleryAdapter;
import braratix.kedaibob.com.app.model.ItemDetailContainer;
import braratix.kedaibob.com.app.model.ItemImageModel;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

public class PhotoGalleryActivity extends FragmentActivity {
	private ViewPager mViewPager;
	private PhotoGalleryAdapter mAdapter;

	/**
	 * Shared with the adapter and filled only by the success listener, so the pager starts with no
	 * pages.
	 */
	private ArrayList<ItemImageModel> arrItemImages;
	private ProgressBar pb;

	/**
	 * Page to open once images load; 0 when the Intent has no "position" extra.
	 */
	private int position;
	private String user_id, item_id;
	private RequestQueue mRequestQueue;

	private final String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		mViewPager = (ViewPager) findViewById(R.id.pager);
        pb = (ProgressBar) findViewById(R.id.loading);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		arrItemImages = new ArrayList<ItemImageModel>();

        Intent i = getIntent();

        position = i.getIntExtra("position", 0);
        user_id = i.getStringExtra("user_id");
        // A missing string extra is null, and concatenating null into the URL puts the text "null"
        // in the path.
        item_id = i.getStringExtra("item_id");


		mAdapter = new PhotoGalleryAdapter(arrItemImages,
				getApplicationContext(), PhotoGalleryActivity.this);
		mViewPager.setAdapter(mAdapter);

		// Bind the page indicator to the pager
		CirclePageIndicator circleIndicator = (CirclePageIndicator) findViewById(R.id.titles);
		circleIndicator.setViewPager(mViewPager);

		loadPhotos();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up acts like Back and returns to the screen that started the gallery.
			super.onBackPressed();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mRequestQueue is assigned in loadPhotos, which onCreate always calls, so it is set by
		// the time the activity is destroyed.
		mRequestQueue.stop();
	}

	/**
	 * Load JSON Photos
	 */
	private void loadPhotos() {

		// A new request queue is created on every load, and stopped when the activity is destroyed.
		mRequestQueue = Volley.newRequestQueue(this);
		String url = "http://shop.example/api/v2/item/" + item_id + "/" + user_id;
		GsonRequest<ItemDetailContainer> myReq = new GsonRequest<ItemDetailContainer>(
				Request.Method.GET, url, ItemDetailContainer.class,
				createMyReqSuccessListener(), createMyReqErrorListener());
		mRequestQueue.add(myReq);

	}

	private Response.Listener<ItemDetailContainer> createMyReqSuccessListener() {
		return new Response.Listener<ItemDetailContainer>() {
			@Override
			public void onResponse(ItemDetailContainer response) {

                try {
				    // If results or images are missing, the exception is printed and the catch
				    // ends the load as a failed one.
				    for (int i = 0; i < response.getResults().getImages().size(); i++) {
					    // Only the resized value is copied; the other fields of the response image
					    // are not kept.
					    ItemImageModel iim = new ItemImageModel();
					    iim.setResized(response.getResults().getImages().get(i)
							    .getResized());
					    arrItemImages.add(iim);

                    }

                    pb.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    // The page is set after notifyDataSetChanged because the pager has no pages
                    // before it. ViewPager clamps a position past the last image, so position 7
                    // with 3 images shows the third.
                    mViewPager.setCurrentItem(position);

                }catch (Exception e){
                    e.printStackTrace();
                    // A new error listener is built and called directly, so a parse failure shows
                    // the same alert as a network error.
                    createMyReqErrorListener().onErrorResponse(new VolleyError(e));
                }

			}
		};
	}

	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				pb.setVisibility(View.GONE);
				String errorMsg = VolleyErrorHelper.getMessage(error,
						getApplicationContext());
				
				
				// Display error message
				Crouton.makeText(PhotoGalleryActivity.this, errorMsg, Style.ALERT).show();
			}
		};
	}
}
