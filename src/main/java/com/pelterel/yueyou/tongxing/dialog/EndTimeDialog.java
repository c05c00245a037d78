/*
 * Shows a full-width bottom sheet with three linked year, month and day wheels, built from lists
 * and starting indexes passed in the arguments. Each wheel records its label and index when a
 * scroll settles. A change of year or month rebuilds the day list from Tools.getMonthDay and
 * resets the day to the first entry. Confirm joins the three labels with hyphens and returns them
 * along with the three indexes, so the caller can reopen the dialog at the same position through
 * getDialog.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.adapter.EndTimeArrayWheelAdapter;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;

public class EndTimeDialog extends DialogFragment {
	private OnClickListenerInterface onClickListenerInterface;
	private ArrayList<String> endYearList;
	private ArrayList<String> endMonthList;
	/**
	 * The year and month handlers clear and refill this list in place, so its length always
	 * follows the current year and month.
	 */
	private ArrayList<String> endDayList;
	
	private WheelView wv_end_time_year;
	private WheelView wv_end_time_month;
	private WheelView wv_end_time_day;
	
	/**
	 * These labels are read on confirm; endYear is checked for null and the other two are not.
	 */
	private String endYear;
	private String endMonth;
	private String endDay;
	
	/**
	 * These indexes mirror the wheel positions and are returned to the caller on confirm.
	 */
	private int endYearIndex = 0;	
	private int endMonthIndex = 0;
	private int endDayIndex = 0;
	
	private EndTimeArrayWheelAdapter yearEndTimeArrayWheelAdapter;
	private EndTimeArrayWheelAdapter monthEndTimeArrayWheelAdapter;
	private EndTimeArrayWheelAdapter dayEndTimeArrayWheelAdapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.BLACK));
		getDialog().setCancelable(true);
		View view = inflater.inflate(R.layout.dialog_end_time, null);
		view.findViewById(R.id.tv_end_time_sure).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Labels are joined as year, month, day with "-" between them.
						if (onClickListenerInterface != null && endYear != null) {
							onClickListenerInterface
							.confirm(endYear + "-" + endMonth + "-" + endDay, endYearIndex, endMonthIndex, endDayIndex);
						}
						// The dialog dismisses on confirm even when no listener is set.
						dismiss();
					}
				});
		view.findViewById(R.id.tv_end_time_cancel).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
		
		
		//恢复状态
		endYearList = (ArrayList<String>) getArguments().getSerializable("endYearList");
		endMonthList = (ArrayList<String>) getArguments().getSerializable("endMonthList");
		endDayList = (ArrayList<String>) getArguments().getSerializable("endDayList");
		// getInt returns 0 for a missing key, so absent indexes start each wheel at its first
		// entry.
		endYearIndex = getArguments().getInt("endYearIndex");
		endMonthIndex = getArguments().getInt("endMonthIndex");
		endDayIndex = getArguments().getInt("endDayIndex");
		
		wv_end_time_year = (WheelView) view.findViewById(R.id.wv_end_time_year);	
		yearEndTimeArrayWheelAdapter = new EndTimeArrayWheelAdapter(getActivity(), endYearList);
		wv_end_time_year.setViewAdapter(yearEndTimeArrayWheelAdapter);
		wv_end_time_year.setVisibleItems(3);
		// Each starting index must lie within its list; otherwise the get on the following line
		// throws IndexOutOfBoundsException.
		wv_end_time_year.setCurrentItem(endYearIndex);
		endYear = endYearList.get(endYearIndex);
		yearEndTimeArrayWheelAdapter.setCurrentIndex(endYearIndex);
		
		wv_end_time_month = (WheelView) view.findViewById(R.id.wv_end_time_month);	
		monthEndTimeArrayWheelAdapter = new EndTimeArrayWheelAdapter(getActivity(), endMonthList);
		wv_end_time_month.setViewAdapter(monthEndTimeArrayWheelAdapter);
		wv_end_time_month.setVisibleItems(3);
		wv_end_time_month.setCurrentItem(endMonthIndex);
		endMonth = endMonthList.get(endMonthIndex);
		monthEndTimeArrayWheelAdapter.setCurrentIndex(endMonthIndex);
		
		wv_end_time_day = (WheelView) view.findViewById(R.id.wv_end_time_day);	
		dayEndTimeArrayWheelAdapter = new EndTimeArrayWheelAdapter(getActivity(), endDayList);
		wv_end_time_day.setViewAdapter(dayEndTimeArrayWheelAdapter);
		wv_end_time_day.setVisibleItems(3);
		wv_end_time_day.setCurrentItem(endDayIndex);
		// The initial day list is shown exactly as passed in, so callers must supply one that
		// matches the starting year and month.
		endDay = endDayList.get(endDayIndex);
		dayEndTimeArrayWheelAdapter.setCurrentIndex(endDayIndex);
		
		wv_end_time_year.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				
			}
			public void onScrollingFinished(WheelView wheel) {
				int newValue = wheel.getCurrentItem();
				// A position outside the list leaves all three selections unchanged.
				if (newValue < 0 || newValue >= endYearList.size()) {
					return;
				}

				endYear = endYearList.get(newValue);
				endYearIndex = newValue;
				// The day count is recomputed for the new year with the current month. For
				// example, a count of 30 refills the list with "01" through "30".
				endDayList.clear();
				for(int i = 0; i < Tools.getMonthDay(endYear, endMonth); i++) {
					endDayList.add(formatTime(i+1));
				}
				// A new adapter is set so the wheel picks up the new list length. The day then
				// resets to the first entry, even if the earlier day still exists.
				dayEndTimeArrayWheelAdapter = new EndTimeArrayWheelAdapter(getActivity(), endDayList);
				wv_end_time_day.setViewAdapter(dayEndTimeArrayWheelAdapter);
				// Resetting the index together with the wheel and endDay keeps all three in step
				// after the rebuild.
				endDayIndex = 0;
				wv_end_time_day.setCurrentItem(endDayIndex);
				endDay = endDayList.get(endDayIndex);
				
				if (yearEndTimeArrayWheelAdapter != null) {

					String currentText = yearEndTimeArrayWheelAdapter
							.getItemText(
									wv_end_time_year.getCurrentItem())
							.toString();
					Tools.setTextViewSize(currentText,
							yearEndTimeArrayWheelAdapter);
				}
			}
		});
		
		wv_end_time_month.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}
			
			public void onScrollingFinished(WheelView wheel) {
				int newValue = wheel.getCurrentItem();
				if (newValue < 0 || newValue >= endMonthList.size()) {
					return;
				}

				// The month handler uses the current endYear, so the day count always depends on
				// both wheels, whichever one moved last.
				endMonth = endMonthList.get(newValue);
				endMonthIndex = newValue;
				endDayList.clear();
				// The loop bound calls Tools.getMonthDay on each pass with the same arguments, so
				// the count is fixed during the rebuild.
				for(int i = 0; i < Tools.getMonthDay(endYear, endMonth); i++) {
					endDayList.add(formatTime(i+1));
				}
				dayEndTimeArrayWheelAdapter = new EndTimeArrayWheelAdapter(getActivity(), endDayList);
				wv_end_time_day.setViewAdapter(dayEndTimeArrayWheelAdapter);
				endDayIndex = 0;
				wv_end_time_day.setCurrentItem(endDayIndex);
				endDay = endDayList.get(endDayIndex);
				
				if (monthEndTimeArrayWheelAdapter != null) {

					String currentText = monthEndTimeArrayWheelAdapter
							.getItemText(
									wv_end_time_month.getCurrentItem())
							.toString();
					Tools.setTextViewSize(currentText,
							monthEndTimeArrayWheelAdapter);
				}
			}
		});
		
		wv_end_time_day.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
			}

			public void onScrollingFinished(WheelView wheel) {
				int newValue = wheel.getCurrentItem();
				// Settling the day wheel never touches the year or month wheels.
				if (newValue < 0 || newValue >= endDayList.size()) {
					return;
				}

				endDay = endDayList.get(newValue);
				endDayIndex = newValue;
				
				if (dayEndTimeArrayWheelAdapter != null) {

					String currentText = dayEndTimeArrayWheelAdapter
							.getItemText(
									wv_end_time_day.getCurrentItem())
							.toString();
					Tools.setTextViewSize(currentText,
							dayEndTimeArrayWheelAdapter);
				}
			}
		});
		
		return view;
	}
	
	
	/**
	 * Numbers below 10 get a leading zero so day labels are two characters wide: 7 gives "07" and
	 * 12 gives "12".
	 */
	private String formatTime(int i) {
		if(i < 10) {
			return "0" + i;
		}
		return i + "";
	}
	
	/**
	 * Stores the three lists and indexes under the keys that onCreateView reads, so each index
	 * must be valid for its own list.
	 */
	public static EndTimeDialog getDialog(ArrayList<String> yearList, int yearIndex, ArrayList<String> monthList, int monthIndex, ArrayList<String> dayList, int dayIndex) {
		EndTimeDialog dialog = new EndTimeDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("endYearList", yearList);
		bundle.putSerializable("endMonthList", monthList);
		bundle.putSerializable("endDayList", dayList);
		
		bundle.putInt("endYearIndex", yearIndex);
		bundle.putInt("endMonthIndex", monthIndex);
		bundle.putInt("endDayIndex", dayIndex);
		dialog.setArguments(bundle);
		return dialog;

	}
	
	/**
	 * endTime is the hyphen-joined label string, and the three indexes are the wheel positions at
	 * confirm.
	 */
	public static interface OnClickListenerInterface {
		public void confirm(String endTime, int endYearIndex, int endMonthIndex, int endDayIndex);
	}
	
	/**
	 * The window spans the full screen width, keeps its current height and sits at the bottom.
	 * This runs on each start.
	 */
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		getDialog().getWindow().setLayout(dm.widthPixels,
				getDialog().getWindow().getAttributes().height);
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
	
	/**
	 * Nothing extra is saved, so a re-created dialog reads its starting indexes from the arguments
	 * again.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * The listener may be null, in which case confirm only dismisses.
	 */
	public void setOnClicklistener(OnClickListenerInterface onClickListenerInterface) {
		this.onClickListenerInterface = onClickListenerInterface;
	}
}
