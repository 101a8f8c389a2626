/*
 * Shows a shop's items under a header image of the shop's canvas, reloads them on pull-to-refresh,
 * and hands a tapped item's id and name to the host activity. onCreateView builds the header,
 * wires the SwipeRefreshLayout and configures the Universal Image Loader instance with a disc
 * cache. onActivityCreated adds the header, wraps the items adapter in a scale-in animation
 * adapter and starts the first load. Each load posts to the shop URL on one Volley queue. A
 * successful answer replaces the item list, loads the canvas image into the header and stops the
 * spinner, while a failure stops the spinner and shows an alert crouton.
 */
package braratix.kedaibob.com.app.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.adapter.UserItemsAdapter;
import braratix.kedaibob.com.app.model.usershop.ThumbnailModel;
import braratix.kedaibob.com.app.model.usershop.UserItemsModel;
import braratix.kedaibob.com.app.model.usershop.UserShopContainer;
import braratix.kedaibob.com.app.utils.Constants;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

/**
 * Acts as its own refresh listener, so a pull gesture runs the same load as the first display.
 */
public class UserItemsFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = UserItemsFragment.class.getSimpleName();
    private SwipeRefreshLayout swipe;
    /**
     * The backing list of the items adapter. Each successful load clears it and refills it in
     * place.
     */
    private ArrayList<UserItemsModel> arrUserItem;
    private RequestQueue mRequestQueue;
    private UserItemsAdapter uia;
    private String errorMsg;
    private ListView lv = null;
    private File cacheDir;
    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;
    /**
     * ImageLoader.getInstance returns the library's process-wide singleton, so the configuration
     * set in onCreateView applies to every use of it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private View mHeader;
    private String user_id = Constants.SHOP_ID;
    private TextView empty;
    /**
     * Taken from the shop_canvas field of the latest answer and shown in ivCanvas inside the list
     * header.
     */
    private String canvas_url;
    private ImageView ivCanvas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_items, container, false);
        empty = (TextView) rootView.findViewById(android.R.id.empty);

        //Header
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.header_user_items, null);
        ivCanvas = (ImageView) mHeader.findViewById(R.id.imgCanvas);

        // To handle "Refresh"
        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipe.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colour resources.
        swipe.setColorScheme(android.R.color.holo_orange_light,
                R.color.tab_color,
                R.color.flatui_sun_flower,
                R.color.flatui_carrot);

        //Image Loader
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "." + getResources().getString(R.string.app_name));
        } else {
            cacheDir = getActivity().getCacheDir();
        }
        // Creates the folder and any missing parents before the disc cache is built on it.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Weak references let cached bitmaps be collected when memory runs low, only one size of
        // each image is kept in memory, the disc cache has no size limit, and five threads load
        // images.
        config = new ImageLoaderConfiguration.Builder(getActivity())
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPoolSize(5)
                .build();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 1000 image takes 2,000,000
        // bytes. The placeholder shows while loading and the error drawable shows on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder)
                .showImageOnFail(R.drawable.error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // Must run before displayImage, which is called when a load succeeds.
        imageLoader.init(config);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On older Android versions a header has to be added before any adapter is set, so the
        // adapter is cleared, the header is added, and only then is an adapter set.
        setListAdapter(null);

        arrUserItem = new ArrayList<UserItemsModel>();
        uia = new UserItemsAdapter(arrUserItem, getActivity());

        lv = getListView();
        // Passing false for isSelectable makes the header untappable, so onListItemClick only ever
        // gets item rows.
        lv.addHeaderView(mHeader, null, false);
        setListAdapter(uia);

        // Replaces the plain adapter with an animation wrapper around it. The wrapper also needs
        // the ListView through setAbsListView.
        AnimationAdapter animAdapter = new ScaleInAnimationAdapter(uia);
        animAdapter.setAbsListView(lv);
        setListAdapter(animAdapter);

        loadUserItem();
    }

    @Override
    public void onRefresh() {
        // Logs how many items are shown before the reload replaces them.
        Log.d(TAG, "array 1= " + arrUserItem.size());
        loadUserItem();
    }

    /**
     * Set in onAttach from the host activity and called from onListItemClick.
     */
    private OnUserItemSelectedListener mListener;
    // Container Activity must implement this interface
    public interface OnUserItemSelectedListener {
        public void onUserItemSelected(String item_id, String item_name);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Fails with a ClassCastException naming the activity if it does not implement the
            // interface.
            mListener = (OnUserItemSelectedListener) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "Must implement OnUserItemSelectedListener");
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        // The position counts the header, and the list's adapter accounts for it. Tapping the
        // first item gives position 1, and getItem(1) returns the model at index 0.
        final UserItemsModel userItemsModel = (UserItemsModel) l.getAdapter().getItem(position);
        final String item_id = userItemsModel.getItem_id();
        final String item_name = userItemsModel.getItem_name();
        mListener.onUserItemSelected(item_id, item_name);
    }

    private void loadUserItem() {
        //force the refresh loading animation to displays
        swipe.setRefreshing(true);
        // Created on the first load and reused by every refresh.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        empty.setVisibility(View.GONE);

        final String url = "http://shop-api.example/api/v2/shop/" + user_id;
        GsonRequest<UserShopContainer> myReq = new GsonRequest<UserShopContainer>(Request.Method.POST, url, UserShopContainer.class,
                createMyReqSuccessListener(), createMyReqErrorListener());
        // The fragment is the tag, so onDestroy can cancel any load still pending.
        myReq.setTag(this);
        mRequestQueue.add(myReq);
    }

    private Response.Listener<UserShopContainer> createMyReqSuccessListener() {
        return new Response.Listener<UserShopContainer>() {
            @Override
            public void onResponse(final UserShopContainer response) {
                try {
                    // Clearing first makes a refresh replace the rows instead of appending a
                    // second copy.
                    arrUserItem.clear();
                    for (int i = 0; i < response.getResults().getUser_items().size(); i++) {
                        final UserItemsModel uim = new UserItemsModel();
                        uim.setItem_name(response.getResults().getUser_items().get(i).getItem_name());
                        uim.setItem_price(response.getResults().getUser_items().get(i).getItem_price());
                        uim.setCategory_name(response.getResults().getUser_items().get(i).getCategory_name());
                        uim.setItem_id(response.getResults().getUser_items().get(i).getItem_id());

                        // A null thumbnail throws here. The catch then ends the load as a failed
                        // one, with the rows read so far.
                        final ThumbnailModel tm = response.getResults().getUser_items().get(i).getItem_thumbnail();
                        tm.setImage100(response.getResults().getUser_items().get(i).getItem_thumbnail().getImage100());
                        uim.setItem_thumbnail(tm);
                        arrUserItem.add(uim);
                    }
                    canvas_url = response.getResults().getShop_canvas();
                    // Uses the shared display options, so the placeholder shows until the canvas
                    // arrives or the error drawable replaces it.
                    imageLoader.displayImage(canvas_url, ivCanvas, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // Asks the runtime for a garbage collection as each canvas load
                            // starts.
                            System.gc();
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });

                    //setRefreshing(false) to turn off the loading animation signaling the refresh is complete.
                    swipe.setRefreshing(false);

                    //tell the ListView that the data has changed, used once you add an item to the data.
                    uia.notifyDataSetChanged();
                } catch (final Exception e) {
                    e.printStackTrace();
                    // Shows the rows read before the failure, then sends a VolleyError wrapping
                    // the exception through the normal error path, which stops the spinner and
                    // shows the alert.
                    uia.notifyDataSetChanged();
                    createMyReqErrorListener().onErrorResponse(new VolleyError(e));
                }
            }
        };
    }

    /**
     * Stops the spinner and shows the error text as an alert crouton. Rows already in the list are
     * kept.
     */
    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipe.setRefreshing(false);
                errorMsg = VolleyErrorHelper.getMessage(error, getActivity());
                Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers still on their way are dropped, and the queue's threads end with the screen.
        if (mRequestQueue != null) {
            // Matches the tag set on each load's request.
            mRequestQueue.cancelAll(this);
            mRequestQueue.stop();
        }
    }

}
