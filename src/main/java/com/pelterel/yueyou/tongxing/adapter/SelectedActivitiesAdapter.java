/*
 * Shows a fixed set of activity cards, each with a title and a description, read from a constant
 * two-column table. Row count and content never change, so there is no update method and no notify
 * is needed. Views are recycled through a ViewHolder cached in each row's tag.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;

/**
 * 精选活动列表（固定内容）：标题和说明
 */
public class SelectedActivitiesAdapter extends BaseAdapter {
    /**
     * Each inner array is one row: index 0 is the title and index 1 the description. Adding a row
     * needs no other change because getCount reads the array length.
     */
    private static final String[][] ACTIVITIES = {
            {"新用户注册领红包", "新用户注册即可领取乘车红包，下单时自动抵扣。"},
            {"邀请好友一起拼车", "分享给好友，好友完成首次拼车后双方都有奖励。"},
            {"节假日拼车优惠", "节假日期间预约拼车，享受线路优惠价格。"}
    };
    private LayoutInflater inflater;

    public SelectedActivitiesAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ACTIVITIES.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole String[] pair, so a caller casts to String[] and reads index 0 or 1.
        return ACTIVITIES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The two text views are looked up only for a newly inflated row; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selected_activities, parent, false);
            holder = new ViewHolder();
            holder.tv_item_activity_title = (TextView) convertView.findViewById(R.id.tv_item_activity_title);
            holder.tv_item_activity_content = (TextView) convertView.findViewById(R.id.tv_item_activity_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_activity_title.setText(ACTIVITIES[position][0]);
        holder.tv_item_activity_content.setText(ACTIVITIES[position][1]);
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_activity_title;
        TextView tv_item_activity_content;
    }
}
