/*
 * Shows a list of PoiItem results, one row each, with the point's title on top and its city name,
 * ad name and snippet joined below. The list is held by reference and exposed through getPoisList,
 * so changes made through it appear once the adapter is notified. Rows reuse a ViewHolder kept in
 * the view's tag.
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

import com.amap.api.services.core.PoiItem;
import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.util.ArrayList;

public class SelectLocationAddressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PoiItem> poisList;

    public SelectLocationAddressAdapter(Context context, ArrayList<PoiItem> poisList) {
        this.context = context;
        this.poisList = poisList;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<PoiItem> getPoisList() {
        return poisList;
    }

    @Override
    public int getCount() {
        // A null list is treated as no rows.
        return poisList == null ? 0 : poisList.size();
    }

    @Override
    public Object getItem(int position) {
        return poisList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_select_location_address_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The title passes through Tools.getTextData on its own before it is shown.
        holder.tv_location_address_title.setText(Tools.getTextData(poisList.get(position).getTitle()));

        // Logs the three parts one by one before they are combined.
        DebugUtility.showLog("CityName==" + poisList.get(position).getCityName() + "AdName==" + poisList.get(position).getAdName() + "Snippet==" + poisList.get(position).getSnippet());
        // The parts are joined with + and no separator, in the order city name, ad name, snippet,
        // before the result goes to getTextData. A null part therefore enters the text as the word
        // null.
        holder.tv_location_address_content.setText(Tools.getTextData(poisList.get(position).getCityName() + poisList.get(position).getAdName() + poisList.get(position).getSnippet()));
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.tv_location_address_title)
        TextView tv_location_address_title;
        @InjectView(R.id.tv_location_address_content)
        TextView tv_location_address_content;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
