/*
 * Feeds a wheel picker with ready-made time strings, shown exactly as stored; a null list gives
 * zero items.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;

import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 最晚剩余时间适配器
 */
public class EndTimeArrayWheelAdapter extends AbstractWheelTextAdapter {
	private ArrayList<String> endTimeList;

	public EndTimeArrayWheelAdapter(Context context, ArrayList<String> endTime) {
		super(context);
		this.endTimeList = endTime;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (endTimeList != null) {
			DebugUtility.showLog("endTimeList"+endTimeList.size());
			// An out-of-range index returns an empty label instead of throwing, and each lookup
			// logs the list size.
			if (index >= 0 && index < endTimeList.size()) {
				return endTimeList.get(index);
			}
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		return endTimeList != null ? endTimeList.size() : 0;
	}
}// ~
