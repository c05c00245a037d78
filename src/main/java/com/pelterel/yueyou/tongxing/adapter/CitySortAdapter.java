/*
 * Lists cities grouped by the first character of their sort letters, showing a letter header only
 * above the first city of each group. The header test relies on the list being sorted so each
 * letter's cities sit next to each other. getPositionForSection finds the first index for a letter
 * by a linear scan and is public, so a letter index can also use it to jump to a group.
 * updateListView swaps in another list, such as a filtered one, and refreshes at once.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.model.CitySortModel;

import java.util.List;

/**
 * 按首字母分组的城市列表，每组第一行上方显示字母
 */
public class CitySortAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CitySortModel> list;

    /**
     * list 须已按 SelectCityPinyinComparator 排序
     */
    public CitySortAdapter(Context context, List<CitySortModel> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 换成过滤后的列表并刷新
     */
    public void updateListView(List<CitySortModel> list) {
        // Replaces the reference, then notifies so the row count and the header positions are
        // worked out again.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_sort, parent, false);
            holder = new ViewHolder();
            holder.tv_item_city_letter = (TextView) convertView.findViewById(R.id.tv_item_city_letter);
            holder.tv_item_city_name = (TextView) convertView.findViewById(R.id.tv_item_city_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: with sort letters A, A, B, row 1 finds 'A' first at 0 and hides its header,
        // while row 2 finds 'B' first at 2 and shows it.
        CitySortModel model = list.get(position);
        // 该字母的第一行显示字母标题
        if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
            holder.tv_item_city_letter.setVisibility(View.VISIBLE);
            holder.tv_item_city_letter.setText(model.getSortLetters());
        } else {
            // GONE takes no space, and the header must be hidden explicitly because a recycled row
            // may still show one from its last use.
            holder.tv_item_city_letter.setVisibility(View.GONE);
        }
        holder.tv_item_city_name.setText(model.getName());
        return convertView;
    }

    /**
     * 首字母为 section 的第一个城市的位置，没有则为 -1
     */
    public int getPositionForSection(char section) {
        // Scans from the start on each call and returns the first match; only the first character
        // is compared, and an empty sortLetters makes charAt(0) throw.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().charAt(0) == section) {
                return i;
            }
        }
        // Returned when no city starts with that letter, which is also the result for an empty or
        // null list.
        return -1;
    }

    class ViewHolder {
        TextView tv_item_city_letter;
        TextView tv_item_city_name;
    }
}
