/*
 * Loads one item's image list from the item endpoint and shows each image through a list adapter
 * wrapped in a swing-in animation, with pull-to-refresh. onActivityCreated builds the empty list
 * and the adapters, then calls loadPhotos, which turns the refresh spinner on. The success or
 * error listener turns the spinner off again. onRefresh clears the shared list before reloading,
 * so a reload replaces the images rather than appending to them. Each successful response also
 * sets the action bar title to the item name.
 */
package braratix.kedaibob.com.app.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nhaarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.activity.MainActivity;
import braratix.kedaibob.com.app.adapter.ItemPhotoAdapter;
import braratix.kedaibob.com.app.model.ItemDetailContainer;
import braratix.kedaibob.com.app.model.ItemImageModel;
import braratix.kedaibob.com.app.utils.Constants;
import braratix.kedaibob.com.app.utils.GsonRequest;
import braratix.kedaibob.com.app.utils.VolleyErrorHelper;

public class ItemPhotosFragment extends ListFragment implements SwipeRefreshLayout.OnRefreshListener {

    // ================ built in variable =====================//
    private ListView lv = null;
    /**
     * swipe is assigned in onCreateView and used by loadPhotos and both listeners. This works
     * because the lifecycle runs onCreateView before onActivityCreated.
     */
    private SwipeRefreshLayout swipe;

    // ================ user defined variable ==================//
    private String user_id = Constants.SHOP_ID;
    private String item_id;
    private String errorMsg;
    private ArrayList<ItemImageModel> arrItemImages;
    private ItemPhotoAdapter adapter;
    private ActionBar actionBar;

    // ================ library used volley ==================//
    private RequestQueue mRequestQueue;


    public ItemPhotosFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_item_photos, container, false);
        swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipe.setOnRefreshListener(this);
        // These are the four colours the refresh spinner cycles through.
        swipe.setColorScheme(android.R.color.holo_orange_light, R.color.tab_color,
                R.color.flatui_sun_flower, R.color.flatui_carrot);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        item_id = ((MainActivity) getActivity()).getItem_id();

        arrItemImages = new ArrayList<ItemImageModel>();
        // The adapter gets the shared list, filled later by the success listener, along with the
        // user and item ids.
        adapter = new ItemPhotoAdapter(getActivity(), arrItemImages, user_id, item_id);
        lv = getListView();
        setListAdapter(adapter);
        // The animation wrapper needs the ListView to animate rows as they appear, and it becomes
        // the list's adapter. Later data changes are still reported on the inner adapter.
        AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
        animAdapter.setAbsListView(lv);
        setListAdapter(animAdapter);

        // The action bar is kept so the success listener can title it with the item name.
        actionBar = getActivity().getActionBar();
        loadPhotos();
    }

    private void loadPhotos() {

        // The spinner shows on every load, including the first automatic one, not only on a pull.
        swipe.setRefreshing(true);
        // refreshing is stopped in the response listeners

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        String url = "http://shop.example/api/v2/item/" + item_id + "/" + user_id;
        GsonRequest<ItemDetailContainer> myReq = new GsonRequest<ItemDetailContainer>(
                Request.Method.GET, url, ItemDetailContainer.class,
                createMyReqSuccessListener(), createMyReqErrorListener());
        myReq.setTag(this);
        mRequestQueue.add(myReq);
    }

    private Response.Listener<ItemDetailContainer> createMyReqSuccessListener() {
        return new Response.Listener<ItemDetailContainer>() {
            @Override
            public void onResponse(ItemDetailContainer response) {
                try {
                    // Only the resized field of each image is copied into the model.
                    for (int i = 0; i < response.getResults().getImages().size(); i++) {
                        ItemImageModel iim = new ItemImageModel();
                        iim.setResized(response.getResults().getImages().get(i).getResized());
                        arrItemImages.add(iim);
                    }
                    actionBar.setTitle(response.getResults().getItem_name());
                    swipe.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                    // A failure mid-parse keeps any images already added and is passed to the
                    // error listener, so the spinner stops and an alert appears.
                    createMyReqErrorListener().onErrorResponse(new VolleyError(e));
                }
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipe.setRefreshing(false);
                errorMsg = VolleyErrorHelper.getMessage(error,
                        getActivity());
                Crouton.makeText(getActivity(), errorMsg, Style.ALERT).show();
            }
        };
    }

    @Override
    public void onRefresh() {
        // Clearing first stops a refresh from duplicating images, and the notify empties the
        // screen at once.
        arrItemImages.clear();
        adapter.notifyDataSetChanged();
        loadPhotos();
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
