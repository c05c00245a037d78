/*
 * Supplies a wheel picker with region names from a list of region records, giving zero items when
 * the list is null.
 */
package com.pelterel.yueyou.tongxing.adapter;

import android.content.Context;

import com.pelterel.yueyou.tongxing.bean.result.RegionResult;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 城市适配器
 */
public class CityArrayWheelAdapter extends AbstractWheelTextAdapter {
	private ArrayList<RegionResult.Data> cityList;

	public CityArrayWheelAdapter(Context context, ArrayList<RegionResult.Data> city) {
		super(context);
		this.cityList = city;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (cityList != null) {
			DebugUtility.showLog("cityList"+cityList.size());
			// An index outside the list yields an empty label rather than an exception, and each
			// lookup logs the list size.
			if (index >= 0 && index < cityList.size()) {
				return cityList.get(index).getRegionName();
			}
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		return cityList != null ? cityList.size() : 0;
	}
}// ~
