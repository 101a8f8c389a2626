/*
 * Lists a user's shop items, each row showing a thumbnail, category, name and price, with the
 * thumbnail fetched asynchronously through the shared Universal Image Loader. The constructor
 * picks a disk cache folder, builds the loader configuration and display options, and initializes
 * the loader before any row is bound. getView then reuses each row's tagged holder, writes the
 * texts and starts the image load.
 */
package braratix.kedaibob.com.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.usershop.UserItemsModel;

public class UserItemsAdapter extends BaseAdapter {
    /**
     * Holds the simple class name, UserItemsAdapter, for use as a log tag.
     */
    private final String TAG=this.getClass().getSimpleName();
    private ArrayList<UserItemsModel> arrUserItems;
    private Context context;
    private LayoutInflater lf;
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private ImageLoaderConfiguration config;
    private File cacheDir;
    private DisplayImageOptions options;

    public UserItemsAdapter(ArrayList<UserItemsModel> arrUserItems, Context context){
        this.arrUserItems=arrUserItems;
        this.context=context;
        // A hidden folder, a dot followed by the app_name string, on mounted external storage,
        // otherwise the app's internal cache folder; it is created if missing.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    "."+context.getResources().getString(R.string.app_name));
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        // Weak-reference memory cache, one decoded size per image address in memory, a disk cache
        // that never evicts, and five loading threads.
        config=new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPoolSize(5)
                .build();
        // Placeholder while loading, error drawable on failure, two bytes per pixel with RGB_565,
        // and decoding scaled down by a whole-number factor; results are cached both in memory and
        // on disk.
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageOnFail(R.drawable.error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        // ImageLoader.getInstance returns one shared loader, so this configures the same instance
        // that the photo grid adapter also initializes.
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        return arrUserItems.size();
    }

    @Override
    public UserItemsModel getItem(int position) {
        return arrUserItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder vh;
        if(convertView==null){
            vh=new ViewHolder();
            convertView=lf.inflate(R.layout.row_useritems_listview,null);
            vh.ivPhoto=(ImageView)convertView.findViewById(R.id.imgPhoto);
            vh.tvCategory=(TextView)convertView.findViewById(R.id.txtCategory);
            vh.tvItemName=(TextView)convertView.findViewById(R.id.txtItemName);
            vh.tvPrice=(TextView)convertView.findViewById(R.id.txtPrice);

            convertView.setTag(vh);
        }else{
            vh=(ViewHolder)convertView.getTag();
        }

        UserItemsModel uim=arrUserItems.get(position);
        vh.tvCategory.setText(uim.getCategory_name());
        vh.tvItemName.setText(uim.getItem_name());
        // Only the exact string "0" means no price: "0" shows "Ask Seller" while "25" shows "RM
        // 25".
        if(!uim.getItem_price().equals("0"))
            vh.tvPrice.setText("RM "+uim.getItem_price());
        else
            vh.tvPrice.setText("Ask Seller");

        // Loads the thumbnail's getImage100 address into the row's photo. The listener's callbacks
        // take no action, so the loading and failure states come only from the display options'
        // drawables.
        imageLoader.displayImage(uim.getItem_thumbnail().getImage100(), vh.ivPhoto, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        return convertView;
    }

    private class ViewHolder{
        ImageView ivPhoto;
        TextView tvCategory,tvItemName,tvPrice;
    }
}
