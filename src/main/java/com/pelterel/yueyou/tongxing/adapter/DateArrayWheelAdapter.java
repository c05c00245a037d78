/*
 * Supplies a wheel picker with date labels: the first entry always reads "today" and every later
 * one is its month text followed by its day text.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;

import com.pelterel.yueyou.tongxing.bean.model.DateEntity;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 日期适配器
 */
public class DateArrayWheelAdapter extends AbstractWheelTextAdapter {
	private ArrayList<DateEntity> dateList;

	public DateArrayWheelAdapter(Context context, ArrayList<DateEntity> date) {
		super(context);
		this.dateList = date;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (dateList != null) {
			DebugUtility.showLog("dateList"+dateList.size());
			if (index >= 0 && index < dateList.size()) {
				if (index == 0) {//第一个为“今天”
					return "今天";
				} else {
					// Month and day are joined exactly as stored with no separator, so any unit
					// text must already be part of the entity values.
					return dateList.get(index).getMonth() + dateList.get(index).getDay();
				}
			}
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		return dateList != null ? dateList.size() : 0;
	}
}// ~
