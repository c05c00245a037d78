/*
 * Feeds a list of plain strings to a wheel picker: getItemsCount gives the list size, or 0 when
 * the list is null, and getItemText returns the string at an index.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;

import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class PersonArrayWheelAdapter extends AbstractWheelTextAdapter {
    private ArrayList<String> personList;

    /**
     * Constructor
     *
     * @param context the current context
     */
    public PersonArrayWheelAdapter(Context context, ArrayList<String> personList) {
        super(context);
        this.personList = personList;
    }

    @Override
    public CharSequence getItemText(int index) {
        CharSequence reslutText = "";
        if (personList != null) {
            DebugUtility.showLog("personList" + personList.size());
            // An index outside 0 to size minus one, such as -1 or the size itself, yields empty
            // text instead of throwing.
            if (index >= 0 && index < personList.size()) {
                reslutText = personList.get(index);
            }
        }
        return reslutText;
    }

    @Override
    public int getItemsCount() {
        return personList != null ? personList.size() : 0;
    }
}
