/*
 * Lists withdrawal records, one row per PresentationDetailsResult.Page. Each row shows a status
 * label and color, the creation time, the amount, a fixed type label and, for failed records, a
 * remark. getView maps the status code to its label through formatStatus and picks the color
 * separately from the raw code. formatStartTimeString trims the stored timestamp for display. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.result.PresentationDetailsResult;
import com.pelterel.yueyou.tongxing.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PresentationDetailsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PresentationDetailsResult.Page> data;

    public PresentationDetailsAdapter(Context context, ArrayList<PresentationDetailsResult.Page> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public ArrayList<PresentationDetailsResult.Page> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public PresentationDetailsResult.Page getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_presentation_details_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The label is built from the status after it passes through Tools.getTextData. The color
        // check below calls equals on the raw status, so that value must be non-null.
        holder.tv_presentation_item_status.setText(formatStatus(Tools.getTextData(data.get(position).getStatus())));

        // Codes 1 and 2 share green, 4 is blue, and 3 or any other code is black. Every branch
        // sets a color, so a recycled row never keeps the previous record's color.
        if (data.get(position).getStatus().equals("1") || data.get(position).getStatus().equals("2")) {
            holder.tv_presentation_item_status.setTextColor(context.getResources().getColor(R.color.main_green));
        } else if (data.get(position).getStatus().equals("4")) {
            holder.tv_presentation_item_status.setTextColor(context.getResources().getColor(R.color.select_address_top_blue));
        } else {
            holder.tv_presentation_item_status.setTextColor(context.getResources().getColor(R.color.main_black));
        }

        holder.tv_presentation_item_time.setText(formatStartTimeString(data.get(position).getCreateTime()));
        // The fee is formatted by Tools.getFormatMoney and followed by the yuan unit character.
        holder.tv_presentation_item_money.setText(Tools.getFormatMoney(data.get(position).getFee()) + "元");
        // Every record gets the same bank card withdrawal label, whatever its data.
        holder.tv_presentation_item_type.setText(Tools.getTextData("银行卡提现"));

        // The remark view is shown only for status 4 when the remark has text.
        if (Tools.getTextData(data.get(position).getStatus()).equals("4")) {
            if (TextUtils.isEmpty(data.get(position).getRemark())) {
                holder.tv_presentation_item_remark.setVisibility(View.GONE);
            } else {
                holder.tv_presentation_item_remark.setVisibility(View.VISIBLE);
                holder.tv_presentation_item_remark.setText(Tools.getTextData(data.get(position).getRemark()));
            }
        } else holder.tv_presentation_item_remark.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Parses a timestamp with seconds and reprints it without them, so 12:30:45 becomes 12:30 on
     * the same day. Empty input, or text that does not match yyyy-MM-dd HH:mm:ss, gives an empty
     * string; the parse error is only printed.
     */
    public String formatStartTimeString(String startTime) {
        String timeName = "";
        if (!TextUtils.isEmpty(startTime)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(startTime);
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeName = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeName;
    }

    /**
     * Maps a code to its label: 1 and 2 mean under review, 3 means withdrawal succeeded and 4
     * means withdrawal failed. Any other code returns an empty string. The argument must be
     * non-null because equals is called on it.
     */
    private String formatStatus(String status) {
        String statusValue = "";
        if (status.equals("1") || status.equals("2")) {
            statusValue = "审核中";
        } else if (status.equals("3")) {
            statusValue = "提现成功";
        } else if (status.equals("4")) {
            statusValue = "提现失败";
        }
        return statusValue;
    }

    class ViewHolder {
        @InjectView(R.id.tv_presentation_item_status)
        TextView tv_presentation_item_status;
        @InjectView(R.id.tv_presentation_item_time)
        TextView tv_presentation_item_time;
        @InjectView(R.id.tv_presentation_item_money)
        TextView tv_presentation_item_money;
        @InjectView(R.id.tv_presentation_item_type)
        TextView tv_presentation_item_type;
        @InjectView(R.id.tv_presentation_item_remark)
        TextView tv_presentation_item_remark;

        ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
