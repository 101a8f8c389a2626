/*
 * Lists a user's shop categories, each row showing the category name and its count. Rows reuse
 * their views through a holder stored in the row's tag.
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
import braratix.kedaibob.com.app.model.usershop.UserCategoriesModel;

public class UserCategoryAdapter extends BaseAdapter {
    private ArrayList<UserCategoriesModel> items;
    private Context context;
    private LayoutInflater lf;

    /**
     * Holds the caller's list by reference; it is read again on every count and bind.
     */
    public UserCategoryAdapter(ArrayList<UserCategoriesModel> items, Context context){
        this.items=items;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserCategoriesModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        UserCategoryAdapter.ViewHolder vh;
        if(convertView==null){
            vh=new ViewHolder();
            // Same row layout as the vanities list, with the name in txtTitle and the count in
            // txtCount.
            convertView=lf.inflate(R.layout.row_category_listview,null);
            vh.tvCategory=(TextView)convertView.findViewById(R.id.txtTitle);
            vh.tvCount=(TextView)convertView.findViewById(R.id.txtCount);
            convertView.setTag(vh);
        }else{
            vh=(UserCategoryAdapter.ViewHolder)convertView.getTag();
        }

        // Both text views are set on every bind so recycled rows carry no stale values.
        UserCategoriesModel ucm=items.get(position);
        vh.tvCategory.setText(ucm.getCategory_name());
        vh.tvCount.setText(ucm.getCount());

        return convertView;
    }

    private class ViewHolder{
        TextView tvCategory, tvCount;
    }
}
