/*
 * Fills a grid with resized item photos loaded asynchronously through the shared Universal Image
 * Loader, and opens a full-screen gallery when a photo is tapped. The constructor picks a disk
 * cache folder, builds the loader configuration and display options, and initializes the loader.
 * getView then binds each cell's image view and attaches a click listener. That listener carries
 * the cell's position together with the user and item ids passed in.
 */
package braratix.kedaibob.com.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.activity.PhotoGalleryActivity;
import braratix.kedaibob.com.app.model.ItemImageModel;

public class ItemPhotoAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ItemImageModel> arrItemImage;
    private LayoutInflater lf;
    /**
     * Passed unchanged to the gallery screen on each tap.
     */
    private String user_id,item_id;

    private ImageLoader imageLoader=ImageLoader.getInstance();
    private ImageLoaderConfiguration config;
    private File cacheDir;
    private DisplayImageOptions options;

    public ItemPhotoAdapter(Context ctx, ArrayList<ItemImageModel> arrItemImage, String user, String item){
        this.context=ctx;
        this.arrItemImage=arrItemImage;
        this.user_id=user;
        this.item_id=item;
        // Uses a hidden folder named with a dot plus the app_name string on external storage when
        // it is mounted, and the app's internal cache folder otherwise; mkdirs then creates the
        // folder if it does not yet exist.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    "."+context.getResources().getString(R.string.app_name));
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        // Keeps images in memory through weak references, holds one size per image address in
        // memory, never evicts from the disk cache, and downloads on up to five threads.
        config=new ImageLoaderConfiguration.Builder(ctx)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(cacheDir))
                .threadPoolSize(5)
                .build();
        // Shows the placeholder while loading and the error drawable on failure; RGB_565 stores
        // two bytes per pixel and IN_SAMPLE_INT decodes scaled down by a whole-number factor.
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder)
                .showImageOnFail(R.drawable.error)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .build();

        // ImageLoader.getInstance returns a single shared loader, so this call configures the same
        // instance the item list adapter also initializes.
        imageLoader.init(config);
    }

    @Override
    public int getCount() {
        return arrItemImage.size();
    }

    @Override
    public ItemImageModel getItem(int position) {
        return arrItemImage.get(position);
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
            convertView=lf.inflate(R.layout.row_photo_grid,null);
            vh.item_image=(ImageView)convertView.findViewById(R.id.img_item);
            convertView.setTag(vh);
        }else
            vh=(ViewHolder)convertView.getTag();

        ItemImageModel iim=arrItemImage.get(position);

        imageLoader.displayImage(iim.getResized(),vh.item_image,options);
        // A new listener is set on every bind so a recycled cell reports its current position, not
        // the one it was first created for.
        vh.item_image.setOnClickListener(new OnImageClickListener(position));

        return convertView;
    }

    private class ViewHolder{
        ImageView item_image;
    }

    private class OnImageClickListener implements View.OnClickListener{
        int _position;

        public OnImageClickListener(int position){
            this._position=position;
        }

        @Override
        public void onClick(View v) {
            // on selecting grid view image
            // launch full screen activity
            Intent i = new Intent(context, PhotoGalleryActivity.class);
            // The gallery receives the tapped index under "position" and the two ids under
            // "item_id" and "user_id", so it must read those same keys.
            i.putExtra("position",_position);
            i.putExtra("item_id",item_id);
            i.putExtra("user_id",user_id);
            context.startActivity(i);
        }
    }
}
