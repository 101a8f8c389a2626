/*
 * Shows an item's details as rows of hint and content pairs, one row per entry of the exploded
 * detail list. A recycled row's tagged holder is reused instead of looking up its two text views
 * again.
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
import braratix.kedaibob.com.app.model.ItemDetailModelExploded;

public class ItemDetailsAdapter extends BaseAdapter {
    private ArrayList<ItemDetailModelExploded> arrItemDetail;
    private Context context;
    private LayoutInflater lf;

    public ItemDetailsAdapter(ArrayList<ItemDetailModelExploded> arrItemDetail, Context ctx){
        this.arrItemDetail=arrItemDetail;
        this.context=ctx;
    }
    @Override
    public int getCount() {
        return arrItemDetail.size();
    }

    @Override
    public ItemDetailModelExploded getItem(int position) {
        return arrItemDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on every bind but is only used when no recycled row is offered.
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ItemDetailsAdapter.ViewHolder vh;
        if(convertView==null){
            vh=new ViewHolder();
            // Passing no parent inflates the row without applying its root layout parameters
            // against the list.
            convertView=lf.inflate(R.layout.row_item_details,null);
            vh.tvHint=(TextView)convertView.findViewById(R.id.txtHint);
            vh.tvContent=(TextView)convertView.findViewById(R.id.txtContent);
            convertView.setTag(vh);
        }else
            vh=(ItemDetailsAdapter.ViewHolder)convertView.getTag();

        // Each bind overwrites both fields, so a recycled row never keeps text from its earlier
        // position.
        ItemDetailModelExploded nm=arrItemDetail.get(position);
        vh.tvHint.setText(nm.getHint());
        vh.tvContent.setText(nm.getContent());

        return convertView;
    }

    private class ViewHolder{
        TextView tvContent,tvHint;
    }
}
