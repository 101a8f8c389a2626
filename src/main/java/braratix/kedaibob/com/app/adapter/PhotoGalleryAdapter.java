/*
 * Feeds the gallery ViewPager one ImageView per ItemImageModel. instantiateItem builds the view,
 * attaches it and returns it as the page's key. destroyItem detaches that same object, and
 * isViewFromObject matches view and key by identity.
 */
package braratix.kedaibob.com.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import braratix.kedaibob.com.app.model.ItemImageModel;

/**
 * Pager adapter for the full-screen gallery: one page a photo, its resized image loaded with
 * the ImageLoader. It keeps the caller's list, not a copy.
 */
public class PhotoGalleryAdapter extends PagerAdapter {
    private ArrayList<ItemImageModel> arrItemImages;
    private Activity activity;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public PhotoGalleryAdapter(ArrayList<ItemImageModel> arrItemImages, Context context, Activity activity) {
        this.arrItemImages = arrItemImages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return arrItemImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The load runs asynchronously: the view joins the container at once and is filled when
        // the image arrives, so a page can show empty for a moment.
        imageLoader.displayImage(arrItemImages.get(position).getResized(), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned, so removing it undoes exactly
        // that page.
        container.removeView((View) object);
    }
}
