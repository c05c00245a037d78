/*
 * Lists system messages, each row showing a formatted time and the message text. The time is kept
 * as a string of whole seconds and turned into a local date and time at bind. Rows are recycled
 * through a ViewHolder kept in the view's tag, and a null list gives no rows.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.bean.model.MessageEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 系统消息列表：时间和内容
 */
public class SystemMessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MessageEntity> messages;

    public SystemMessageAdapter(Context context, List<MessageEntity> messages) {
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_message, parent, false);
            holder = new ViewHolder();
            holder.tv_item_message_time = (TextView) convertView.findViewById(R.id.tv_item_message_time);
            holder.tv_item_message_content = (TextView) convertView.findViewById(R.id.tv_item_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Example: a stored time of "1500000000" becomes 1500000000000 milliseconds and prints as
        // yyyy-MM-dd HH:mm in the device's time zone and locale. A null or non-numeric time makes
        // Long.parseLong throw, and the exception leaves getView.
        MessageEntity message = messages.get(position);
        // 存的是秒
        holder.tv_item_message_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(Long.parseLong(message.getTime()) * 1000)));
        holder.tv_item_message_content.setText(message.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_message_time;
        TextView tv_item_message_content;
    }
}
