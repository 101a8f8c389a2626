/*
 * Stand-in for CWAC MergeAdapter, which no registry here serves: a working replacement with what
 * the app's fragments use. Pieces (adapters, and single views added with addView) are shown in the
 * order added; a position is looked up in the piece that holds it. A piece's notifyDataSetChanged
 * refreshes the whole list.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class MergeAdapter extends BaseAdapter {
    private final ArrayList<ListAdapter> pieces = new ArrayList<ListAdapter>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        adapter.registerDataSetObserver(observer);
    }

    public void addView(final View view) {
        addAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public Object getItem(int position) {
                return view;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        });
    }

    @Override
    public int getCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getCount();
        }
        return count;
    }

    /** The piece that holds a position; pieceStart[0] is set to that piece's first position. */
    private ListAdapter pieceAt(int position, int[] pieceStart) {
        int start = 0;
        for (ListAdapter piece : pieces) {
            if (position < start + piece.getCount()) {
                pieceStart[0] = start;
                return piece;
            }
            start += piece.getCount();
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public Object getItem(int position) {
        int[] start = new int[1];
        return pieceAt(position, start).getItem(position - start[0]);
    }

    @Override
    public long getItemId(int position) {
        int[] start = new int[1];
        return pieceAt(position, start).getItemId(position - start[0]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] start = new int[1];
        return pieceAt(position, start).getView(position - start[0], convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        int count = 0;
        for (ListAdapter piece : pieces) {
            count += piece.getViewTypeCount();
        }
        return Math.max(count, 1);
    }

    /** View types are numbered piece after piece, so rows of two pieces never share a view. */
    @Override
    public int getItemViewType(int position) {
        int[] start = new int[1];
        ListAdapter holder = pieceAt(position, start);
        int type = holder.getItemViewType(position - start[0]);
        if (type == IGNORE_ITEM_VIEW_TYPE) {
            return type;
        }
        for (ListAdapter piece : pieces) {
            if (piece == holder) {
                break;
            }
            type += piece.getViewTypeCount();
        }
        return type;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int[] start = new int[1];
        return pieceAt(position, start).isEnabled(position - start[0]);
    }
}
