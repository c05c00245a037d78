/*
 * Shows a fixed array of evaluation phrases as toggleable tags. A map from position to a selected
 * flag is the shared state: the constructor seeds it with only the first phrase selected, each tap
 * flips one entry and redraws, and clearCurrSelected unselects all of them. getView reads the flag
 * to pick a green or white look, so the rows match the map after each notifyDataSetChanged.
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
import com.pelterel.yueyou.tongxing.tools.DebugUtility;

import java.util.HashMap;
import java.util.Map;

public class EvaluateAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] lists;

    /**
     * Keyed by positions 0 to lists.length - 1, and every key exists once construction finishes,
     * so the lookups in getView and in the click handler always find a value.
     */
    private Map<Integer, Boolean> isSelected;

    public EvaluateAdapter(Context context, String[] lists) {
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
        setIsSelected(lists);
    }

    /**
     * Rebuilds the map from scratch; for three phrases it ends up as {0=true, 1=false, 2=false}.
     */
    private void setIsSelected(String[] lists) {// 初始化集合
        if (null != isSelected) {
            isSelected = null;
        }
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < lists.length; i++) {
            if (i == 0) {
                isSelected.put(i, true);
            } else {
                isSelected.put(i, false);
            }
        }

    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.length;
    }

    @Override
    public Object getItem(int position) {
        return lists[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_evaluate_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (null != isSelected && isSelected.size() > 0) {
            DebugUtility.showLog("isSelected:" + isSelected.toString());
            for (int j = 0; j < isSelected.size(); j++) {
                if (isSelected.get(position)) {
                    // Selected rows get the green background and green text, others the white
                    // background and black text; each branch sets both properties so a recycled
                    // row never keeps the previous row's look.
                    holder.tv_evaluate_item_content.setBackgroundResource(R.drawable.evaluate_item_green_bg);
                    holder.tv_evaluate_item_content.setTextColor(context.getResources().getColor(R.color.main_green));
                } else {
                    holder.tv_evaluate_item_content.setBackgroundResource(R.drawable.common_dialog_white_bg);
                    holder.tv_evaluate_item_content.setTextColor(context.getResources().getColor(R.color.main_black));
                }
            }
        }
        holder.tv_evaluate_item_content.setText(lists[position]);
        holder.tv_evaluate_item_content.setOnClickListener(new View.OnClickListener() {

            // Only carries the flipped value into the map; the map, not this field, holds the
            // state.
            private boolean checked;

            @Override
            public void onClick(View v) {
                if (!isSelected.get(position)) {
                    checked = true;
                } else {
                    checked = false;
                }
                // Redrawing after the put restyles the tapped row; tapping phrase 0 right after
                // construction turns its flag from true to false.
                isSelected.put(position, checked);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Sets every existing key to false without removing any, so later lookups still find a value,
     * then redraws.
     */
    public void clearCurrSelected() {
        for (int p : isSelected.keySet()) {
            isSelected.put(p, false);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        @InjectView(R.id.tv_evaluate_item_content)
        TextView tv_evaluate_item_content;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
