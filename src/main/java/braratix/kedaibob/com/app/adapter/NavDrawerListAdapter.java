/*
 * Backs the navigation drawer's ListView with the NavDrawerItem list as given, not a copy. For
 * each position, getView asks the item's isSection to choose between two row layouts. It fills the
 * title in both kinds, and the icon and description only in entries. Positions serve as ids.
 */
package braratix.kedaibob.com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import braratix.kedaibob.com.app.R;
import braratix.kedaibob.com.app.model.navdrawer.NavDrawerItem;

/**
 * Drawer list adapter: section headers show their title, entries their icon, title and
 * description. Rows are inflated anew for each position, since the two kinds differ.
 */
public class NavDrawerListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public NavDrawerItem getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id stays valid only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NavDrawerItem item = navDrawerItems.get(position);
        // A NavDrawerItemSection answers true here and carries a null description and a 0 icon, so
        // the entry-only lookups must stay in the else branch.
        if (item.isSection()) {
            convertView = lf.inflate(R.layout.row_drawer_section, null);
        } else {
            convertView = lf.inflate(R.layout.row_drawer_item, null);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.getIcon());
            ((TextView) convertView.findViewById(R.id.txtDescription)).setText(item.getDescription());
        }
        ((TextView) convertView.findViewById(R.id.txtTitle)).setText(item.getTitle());
        return convertView;
    }
}
