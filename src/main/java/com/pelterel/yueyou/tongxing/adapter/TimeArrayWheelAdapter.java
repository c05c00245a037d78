/*
 * Supplies a wheel picker with the start time of each TimeEntity in a list; a null list counts as
 * zero items.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;

import com.pelterel.yueyou.tongxing.bean.model.TimeEntity;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class TimeArrayWheelAdapter extends AbstractWheelTextAdapter {
    private ArrayList<TimeEntity> timeList;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public TimeArrayWheelAdapter(Context context, ArrayList<TimeEntity> timeList) {
        super(context);
        this.timeList = timeList;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence reslutText = "";
        if (timeList != null) {
            DebugUtility.showLog("timeList" + timeList.size());
            // Only indices from 0 to size minus one read an entry, taking its getStartTime value.
            // Any other index, such as -1 or the size, returns empty text.
            if (index >= 0 && index < timeList.size()) {
                reslutText = timeList.get(index).getStartTime();
            }
        }
        return reslutText;
    }

    @Override
    public int getItemsCount() {
        return timeList != null ? timeList.size() : 0;
    }
}
