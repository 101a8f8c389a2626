/*
 * Lists UserProfileModel rows, writing each row's title into txtHint and its content into
 * txtContent of a row_item_details layout. Rows are recycled through a ViewHolder held in the
 * view's tag, and positions serve as ids.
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
import braratix.kedaibob.com.app.model.usershop.UserProfileModel;

/**
 * List adapter for the shop's profile rows, each a title over its content. It keeps the
 * caller's list, not a copy.
 */
public class UserProfileAdapter extends BaseAdapter {
    private ArrayList<UserProfileModel> items;
    private Context context;
    private LayoutInflater lf;

    public UserProfileAdapter(ArrayList<UserProfileModel> items, Context context){
        this.items=items;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UserProfileModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        UserProfileAdapter.ViewHolder vh;
        // Only a fresh row pays for the findViewById lookups; a recycled one gets its holder back
        // from the tag, which works as long as every row this list reuses was made here.
        if(convertView==null){
            vh=new ViewHolder();
            convertView=lf.inflate(R.layout.row_item_details,null);
            vh.tvTitle=(TextView)convertView.findViewById(R.id.txtHint);
            vh.tvContent=(TextView)convertView.findViewById(R.id.txtContent);
            convertView.setTag(vh);
        }else
            vh=(UserProfileAdapter.ViewHolder)convertView.getTag();

        UserProfileModel upm=items.get(position);
        // Both texts are overwritten on every call, so a recycled row never keeps another
        // position's title or content.
        vh.tvTitle.setText(upm.getRowTitle());
        vh.tvContent.setText(upm.getRowContent());

        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle, tvContent;
    }
}
