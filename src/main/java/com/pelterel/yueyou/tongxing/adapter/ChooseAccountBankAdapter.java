/*
 * Feeds a list view of banks, one row per entry, showing the bank icon loaded through GlideUtils
 * and the bank name. The list given to the constructor is held by reference and handed back from
 * getData, so callers change it in place and then call notifyDataSetChanged; getCount reads its
 * size again on each layout pass. Rows are recycled: a new row is inflated and its two views
 * cached in a ViewHolder tag only when no convertView is passed in.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.result.ChooseAccountBankResult;
import com.pelterel.yueyou.tongxing.tools.GlideUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.util.List;

/**
 * 开户银行列表：银行图标和名称
 */
public class ChooseAccountBankAdapter extends BaseAdapter {
    /**
     * Created once from the constructor's context and reused for every row inflated.
     */
    private LayoutInflater inflater;
    private List<ChooseAccountBankResult.Data> data;

    public ChooseAccountBankAdapter(Context context, List<ChooseAccountBankResult.Data> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 返回适配器自己的列表，调用方直接清空或追加后刷新
     */
    public List<ChooseAccountBankResult.Data> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public ChooseAccountBankResult.Data getItem(int position) {
        // Throws for a null list or an out-of-range position; the list view only asks for
        // positions below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever the list is changed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows already carry a ViewHolder in their tag, so findViewById runs only once
        // per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_account_bank, parent, false);
            holder = new ViewHolder();
            holder.iv_item_bank_icon = (ImageView) convertView.findViewById(R.id.iv_item_bank_icon);
            holder.tv_item_bank_name = (TextView) convertView.findViewById(R.id.tv_item_bank_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both the icon and the name are set on every bind, so a recycled row never keeps the
        // previous bank's content.
        GlideUtils.LoadImage(Tools.getTextData(data.get(position).getBankIcon()), holder.iv_item_bank_icon);
        holder.tv_item_bank_name.setText(Tools.getTextData(data.get(position).getBankName()));
        return convertView;
    }

    class ViewHolder {
        ImageView iv_item_bank_icon;
        TextView tv_item_bank_name;
    }
}
