/*
 * Lists the routes of a line result, showing for each row either its departure city or its arrival
 * city, chosen by the isStart flag fixed at construction. getData returns the held list itself, so
 * callers can read the picked entry by position or change the list in place before notifying. Rows
 * are recycled without a holder.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.result.LineResult;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.util.ArrayList;

/**
 * 线路城市列表：isStart 为 true 显示出发城市，否则显示到达城市
 */
public class LineCitySelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<LineResult.Data> cityList;
    /**
     * Fixed for the adapter's life; true shows getBeginCity and false shows getEndCity for every
     * row.
     */
    private boolean isStart;

    public LineCitySelectAdapter(Context context, ArrayList<LineResult.Data> cityList, boolean isStart) {
        this.cityList = cityList;
        this.isStart = isStart;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 与对话框持有的是同一个列表
     */
    public ArrayList<LineResult.Data> getData() {
        return cityList;
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The text view is looked up on every bind because no holder is cached.
            convertView = inflater.inflate(R.layout.item_line_city_select, parent, false);
        }
        LineResult.Data data = cityList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_line_city)).setText(Tools.getTextData(isStart ? data.getBeginCity() : data.getEndCity()));
        return convertView;
    }
}
