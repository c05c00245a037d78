/*
 * Feeds a list of start-time strings to a wheel picker, returning the string at each index and
 * counting a null list as zero items.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;

import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class StartTimeArrayWheelAdapter extends AbstractWheelTextAdapter {
    private ArrayList<String> startTimeList;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public StartTimeArrayWheelAdapter(Context context, ArrayList<String> startTimeList) {
        super(context);
        this.startTimeList = startTimeList;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence reslutText = "";
        if (startTimeList != null) {
            DebugUtility.showLog("startTimeList" + startTimeList.size());
            // Indices outside the list, such as -1 or the size itself, return empty text. The list
            // size is logged every time text is requested.
            if (index >= 0 && index < startTimeList.size()) {
                reslutText = startTimeList.get(index);
            }
        }
        return reslutText;
    }

    @Override
    public int getItemsCount() {
        return startTimeList != null ? startTimeList.size() : 0;
    }
}
