/*
 * Shows saved address history, one row per AddressEntity, with the address as the title and the
 * region followed by the street as the content. Only the first twenty entries are shown, however
 * long the list is. The list is shared by reference through getHistoryAddressList, and rows are
 * recycled through a ViewHolder stored in the view's tag.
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
import com.pelterel.yueyou.tongxing.bean.model.AddressEntity;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.util.ArrayList;

public class SelectStartAddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AddressEntity> historyAddressList;

    public SelectStartAddressAdapter(Context context, ArrayList<AddressEntity> historyAddressList) {
        this.context = context;
        this.historyAddressList = historyAddressList;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<AddressEntity> getHistoryAddressList() {
        return historyAddressList;
    }

    @Override
    public int getCount() {
        // Caps the row count at 20: a list of 35 entries shows 20 rows, a list of 5 shows 5, and a
        // null list shows none.
        return historyAddressList == null ? 0 : (historyAddressList.size() < 20 ? historyAddressList.size() : 20);
    }

    @Override
    public Object getItem(int position) {
        // Positions index the list directly, so position 0 is the list's first entry.
        return historyAddressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_select_address_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_select_address_title.setText(Tools.getTextData(historyAddressList.get(position).getAddress()));
        // Region and street each pass through getTextData separately and are joined with no
        // separator.
        holder.tv_select_address_content.setText(Tools.getTextData(historyAddressList.get(position).getRegion()) + Tools.getTextData(historyAddressList.get(position).getStreet()));
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.tv_select_address_title)
        TextView tv_select_address_title;
        @InjectView(R.id.tv_select_address_content)
        TextView tv_select_address_content;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
