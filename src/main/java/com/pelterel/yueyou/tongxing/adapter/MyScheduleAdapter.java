/*
 * Shows a user's orders as at most two section rows, one for in-progress orders and one for
 * completed ones. Each row has a title and a nested MyListView filled through a
 * MyScheduleMinAdapter. The two lists are held by reference and swapped with the setters. getCount
 * and getView both work out the sections from which lists are non-empty, so the two must stay in
 * step. A row view is inflated once and then reused through a ViewHolder kept in its tag.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.result.MyScheduleResult;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.view.MyListView;

import java.util.ArrayList;

public class MyScheduleAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    /**
     * One inner adapter is shared by every section row; getView either replaces it or refills it,
     * depending on whether both sections are shown.
     */
    private MyScheduleMinAdapter myScheduleMinAdapter;
    private ArrayList<MyScheduleResult.Data> conductData;
    private ArrayList<MyScheduleResult.Data> completeData;

    public MyScheduleAdapter(Context context, ArrayList<MyScheduleResult.Data> conductData, ArrayList<MyScheduleResult.Data> completeData) {
        this.context = context;
        this.conductData = conductData;
        this.completeData = completeData;
        inflater = LayoutInflater.from(context);
    }

    /**
     * This only swaps the reference, and nothing is redrawn until notifyDataSetChanged is called.
     * The list must not be null, because getCount and getView call size() on it without a check.
     */
    public void setConductData(ArrayList<MyScheduleResult.Data> conductData) {
        this.conductData = conductData;
    }

    public void setCompleteData(ArrayList<MyScheduleResult.Data> completeData) {
        this.completeData = completeData;
    }

    @Override
    public int getCount() {
        // There is one row per non-empty list: 3 in-progress and 2 completed orders give 2, 3 and
        // 0 give 1, and two empty lists give 0.
        return conductData.size() > 0 && completeData.size() > 0 ? 2 : (conductData.size() > 0 || completeData.size() > 0 ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return conductData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_my_schedule_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When both lists have entries, position 0 is the in-progress section and position 1 the
        // completed one. Each gets a fresh inner adapter so the two rows never share one.
        if (conductData.size() > 0 && completeData.size() > 0) {
            if (position == 0) {
                holder.tv_my_schedule_title.setText(Tools.getTextData("进行中的订单"));
                holder.tv_my_schedule_title.setVisibility(View.VISIBLE);
                myScheduleMinAdapter = new MyScheduleMinAdapter(context, conductData);
            } else {
                holder.tv_my_schedule_title.setText(Tools.getTextData("已完成的订单"));
                holder.tv_my_schedule_title.setVisibility(View.VISIBLE);
                myScheduleMinAdapter = new MyScheduleMinAdapter(context, completeData);
            }
            holder.mlv_my_schedule_item.setAdapter(myScheduleMinAdapter);
        } else {
            // Only one list is non-empty here, so only one of the two blocks below runs. The
            // shared inner adapter is created on first use and refilled in place afterwards.
            if (conductData.size() > 0 || completeData.size() > 0) {
                if (conductData.size() > 0) {
                    holder.tv_my_schedule_title.setText(Tools.getTextData("进行中的订单"));
                    holder.tv_my_schedule_title.setVisibility(View.VISIBLE);
                    if (myScheduleMinAdapter == null) {
                        myScheduleMinAdapter = new MyScheduleMinAdapter(context, conductData);
                    } else {
                        myScheduleMinAdapter.setData(conductData);
                        myScheduleMinAdapter.notifyDataSetChanged();
                    }
                    holder.mlv_my_schedule_item.setAdapter(myScheduleMinAdapter);
                }
                if (completeData.size() > 0) {
                    holder.tv_my_schedule_title.setText(Tools.getTextData("已完成的订单"));
                    holder.tv_my_schedule_title.setVisibility(View.VISIBLE);
                    if (myScheduleMinAdapter == null) {
                        myScheduleMinAdapter = new MyScheduleMinAdapter(context, completeData);
                    } else {
                        myScheduleMinAdapter.setData(completeData);
                        myScheduleMinAdapter.notifyDataSetChanged();
                    }
                    holder.mlv_my_schedule_item.setAdapter(myScheduleMinAdapter);
                }
            }
        }
        // Visibility is set on every call because a recycled row may still carry the state set for
        // earlier data.
        if (conductData.size() == 0 && completeData.size() == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.tv_my_schedule_title)
        TextView tv_my_schedule_title;
        @InjectView(R.id.mlv_my_schedule_item)
        MyListView mlv_my_schedule_item;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
