/*
 * Lists a user's shop vanities, each row showing the vanity name and its count in the same row
 * layout the category list uses. Rows are recycled through a holder kept in each row's tag.
 */
package braratix.kedaibob.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.usershop.UserVanitiesModel;

public class UserVanitiesAdapter extends BaseAdapter {
    private ArrayList<UserVanitiesModel> items;
    private Context context;
    private LayoutInflater lf;

    /**
     * Keeps the caller's list itself, so the adapter reflects that list's contents at each count
     * and bind.
     */
    public UserVanitiesAdapter(ArrayList<UserVanitiesModel> items, Context context){
        this.items=items;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserVanitiesModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        UserVanitiesAdapter.ViewHolder vh;
        if(convertView==null){
            vh=new ViewHolder();
            // The layout's title field is reused for the vanity name, so the holder keeps the
            // tvCategory name for it.
            convertView=lf.inflate(R.layout.row_category_listview,null);
            vh.tvCategory=(TextView)convertView.findViewById(R.id.txtTitle);
            vh.tvCount=(TextView)convertView.findViewById(R.id.txtCount);
            convertView.setTag(vh);
        }else{
            vh=(UserVanitiesAdapter.ViewHolder)convertView.getTag();
        }

        // Every bind rewrites both fields, so recycled rows show no text from a previous position.
        UserVanitiesModel uvm=items.get(position);
        vh.tvCategory.setText(uvm.getVanity_name());
        vh.tvCount.setText(uvm.getCount());

        return convertView;
    }

    private class ViewHolder{
        TextView tvCategory, tvCount;
    }
}
