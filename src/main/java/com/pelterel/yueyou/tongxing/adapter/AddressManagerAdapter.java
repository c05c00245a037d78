/*
 * Backs a list of saved addresses in which each row shows an entry's address, name and mobile
 * number, and its edit icon opens the add-or-edit address screen for that entry. Rows are recycled
 * through a holder kept as the row view's tag, and ButterKnife binds the holder's views when it is
 * created. The list passed in is held by reference and returned by getData, so changes made to it
 * appear on the next refresh.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.result.AddressListResult;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.NewlyAddedAndEditAddressActivity;

import java.util.ArrayList;

public class AddressManagerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AddressListResult.Page> data;

    public AddressManagerAdapter(Context context, ArrayList<AddressListResult.Page> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);

    }

    public ArrayList<AddressListResult.Page> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public AddressListResult.Page getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once; a recycled row reuses the holder from its tag and
        // skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_address_manager_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_address_manager_address.setText(Tools.getTextData(data.get(position).getAddress()));
        holder.tv_address_manager_name.setText(Tools.getTextData(data.get(position).getName()));
        holder.tv_address_manager_phone.setText(Tools.getTextData(data.get(position).getMobile()));
        // A fresh listener is set on every bind, so a recycled icon edits the entry it now shows
        // and not the one it was first created for.
        holder.iv_address_manager_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with an Activity context; the launch
                // receives the edit-address title, the value 2 and the tapped entry.
                NewlyAddedAndEditAddressActivity.launch(((Activity) context), context.getResources().getString(R.string.edit_address), 2, data.get(position));
            }
        });
        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.tv_address_manager_address)
        TextView tv_address_manager_address;
        @InjectView(R.id.tv_address_manager_name)
        TextView tv_address_manager_name;
        @InjectView(R.id.tv_address_manager_phone)
        TextView tv_address_manager_phone;
        @InjectView(R.id.iv_address_manager_edit)
        ImageView iv_address_manager_edit;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
