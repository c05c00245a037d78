/*
 * Supplies province names to a wheel picker from a list of ProvinceResult.Data, reading each
 * entry's getProvinceName. A null list counts as zero items.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;

import com.pelterel.yueyou.tongxing.bean.result.ProvinceResult;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class ProvinceArrayWheelAdapter extends AbstractWheelTextAdapter {
    private ArrayList<ProvinceResult.Data> provinceList;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public ProvinceArrayWheelAdapter(Context context, ArrayList<ProvinceResult.Data> provinceList) {
        super(context);
        this.provinceList = provinceList;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence reslutText = "";
        if (provinceList != null) {
            // The list size is logged on every text lookup, before the index is checked.
            DebugUtility.showLog("provinceList" + provinceList.size());
            // An index below 0, or at or past the size, returns empty text rather than throwing. A
            // matching entry's name is returned as given.
            if (index >= 0 && index < provinceList.size()) {
                reslutText = provinceList.get(index).getProvinceName();
            }
        }
        return reslutText;
    }

    @Override
    public int getItemsCount() {
        return provinceList != null ? provinceList.size() : 0;
    }
}
