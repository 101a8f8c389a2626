/*
 * Shows each VanityItemsDetailModel as a row of photo, category, name and price. Rows are recycled
 * through a ViewHolder kept in the row's tag. The inflater is fetched on every getView call from
 * the context given at construction, and positions serve as ids.
 */
package braratix.kedaibob.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.VanityItemsDetailModel;

/**
 * List adapter for the items of a vanity list, in the rows of UserItemsAdapter: first image,
 * category, name and price. It keeps the caller's list, not a copy. The ImageLoader is the
 * singleton that the shop's Items tab has already configured.
 */
public class UserListAdapter extends BaseAdapter {
    private ArrayList<VanityItemsDetailModel> items;
    private Context context;
    private LayoutInflater lf;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public UserListAdapter(ArrayList<VanityItemsDetailModel> items, Context context){
        this.items=items;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public VanityItemsDetailModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder vh;
        // A new row is inflated and its four views are looked up once, then stored as the tag. A
        // recycled convertView skips the lookups and reuses that holder, so every row handed back
        // must come from row_useritems_listview.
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

        VanityItemsDetailModel vidm=items.get(position);
        vh.tvCategory.setText(vidm.getCategory());
        vh.tvItemName.setText(vidm.getName());
        // Only the exact string "0" reads Ask Seller; any other price is prefixed, so "45" shows
        // as RM 45. The price must not be null, since equals is called on it.
        if(!vidm.getPrice().equals("0"))
            vh.tvPrice.setText("RM "+vidm.getPrice());
        else
            vh.tvPrice.setText("Ask Seller");
        // Only the first image's filename is loaded, so each item needs a non-empty images list.
        imageLoader.displayImage(vidm.getImages().get(0).getFilename(), vh.ivPhoto);

        return convertView;
    }

    private class ViewHolder {
        ImageView ivPhoto;
        TextView tvCategory, tvItemName, tvPrice;
    }
}
