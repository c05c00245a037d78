/*
 * Shows the area names of one city as a plain text list, one string per row. setList swaps the
 * backing list without refreshing, so the caller must follow it with notifyDataSetChanged;
 * getCount treats a null list as empty.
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
 * 城市下的区域列表，每行一个区域名
 */
public class CityAreaDataAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<String> areaList;

    public CityAreaDataAdapter(Context context, ArrayList<String> areaList) {
        this.areaList = areaList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 只替换数据，调用方再调用 notifyDataSetChanged
     */
    public void setList(ArrayList<String> areaList) {
        // Only the reference changes; the list view keeps the old row count until it is notified.
        this.areaList = areaList;
    }

    @Override
    public int getCount() {
        return areaList == null ? 0 : areaList.size();
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is cached, so the text view is looked up again on every bind and only its text
        // is replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_area_data, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_area_name)).setText(areaList.get(position));
        return convertView;
    }
}
