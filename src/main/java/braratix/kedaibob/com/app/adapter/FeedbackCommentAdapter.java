/*
 * Binds a list of feedback entries to rows of a list widget, one row per entry showing the comment
 * text, its star rating and how long ago it was posted. Each row is inflated once and then
 * recycled. A holder kept in the row's tag lets later binds skip the view lookups.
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
import braratix.kedaibob.com.app.model.FeedbackCommentModel;

public class FeedbackCommentAdapter extends BaseAdapter {
    private ArrayList<FeedbackCommentModel> items;
    private Context context;
    private LayoutInflater lf;

    /**
     * Keeps the caller's list itself, not a copy, so the count and rows follow whatever that list
     * holds when the widget next asks.
     */
    public FeedbackCommentAdapter(ArrayList<FeedbackCommentModel> items, Context context){
        this.items=items;
        this.context=context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        FeedbackCommentAdapter.ViewHolder vh;
        if(convertView==null){
            vh=new ViewHolder();
            convertView=lf.inflate(R.layout.row_feedback_comment,null);
            vh.tvAgo=(TextView)convertView.findViewById(R.id.txtAgo);
            vh.tvComment=(TextView)convertView.findViewById(R.id.txtComment);
            vh.tvStar=(TextView)convertView.findViewById(R.id.txtStar);
            convertView.setTag(vh);
        }else
            vh=(FeedbackCommentAdapter.ViewHolder)convertView.getTag();

        FeedbackCommentModel fcm=items.get(position);
        vh.tvComment.setText(fcm.getMessage());
        // A rate of 4 shows as "[4 star(s)]".
        vh.tvStar.setText("["+ fcm.getRate() + " star(s)]");
        vh.tvAgo.setText(fcm.getAgo());

        return convertView;
    }

    private class ViewHolder{
        TextView tvComment, tvStar, tvAgo;
    }
}
