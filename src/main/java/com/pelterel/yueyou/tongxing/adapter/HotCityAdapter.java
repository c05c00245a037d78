/*
 * Supplies a grid of hot city names, one text cell per entry of the list given at construction.
 * The list is kept by reference and the class has no method to replace it, so callers that change
 * it in place must call notifyDataSetChanged themselves.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.result.HotCityResult;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.util.List;

/**
 * 热门城市网格，每格一个城市名
 */
public class HotCityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HotCityResult.Data> data;

    public HotCityAdapter(Context context, List<HotCityResult.Data> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public HotCityResult.Data getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; recycled cells are just relabelled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hot_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_hot_city)).setText(Tools.getTextData(data.get(position).getCityName()));
        return convertView;
    }
}
