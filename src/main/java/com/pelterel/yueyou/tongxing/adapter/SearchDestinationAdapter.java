/*
 * Fills a grid with destination names, one string per cell. updateListView replaces the backing
 * list and refreshes in the same call, so each new result list is shown without a separate notify;
 * a null list shows no cells.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;

import java.util.ArrayList;

/**
 * 目的地网格，每格一个城市名
 */
public class SearchDestinationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> destinationList;

    public SearchDestinationAdapter(Context context, ArrayList<String> destinationList) {
        this.destinationList = destinationList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 换成新的列表并刷新
     */
    public void updateListView(ArrayList<String> list) {
        // The new list is kept by reference, so later edits to it show up after the next notify.
        this.destinationList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null becomes zero cells, which also lets updateListView(null) clear the grid.
        return destinationList == null ? 0 : destinationList.size();
    }

    @Override
    public Object getItem(int position) {
        return destinationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled cells keep their layout and only get new text.
            convertView = inflater.inflate(R.layout.item_search_destination, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_search_destination)).setText(destinationList.get(position));
        return convertView;
    }
}
