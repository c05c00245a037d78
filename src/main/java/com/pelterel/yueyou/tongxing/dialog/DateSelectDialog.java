/*
 * Shows a full-width bottom sheet with one wheel listing the DateEntity items passed in its
 * arguments, and hands the chosen item to a listener on confirm. The selection starts at the first
 * item and moves to the wheel's item each time a scroll settles. Create instances through
 * getDialog so the arguments exist, and register the listener with setOnClicklistener before the
 * user confirms.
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
import com.pelterel.yueyou.tongxing.adapter.DateArrayWheelAdapter;
import com.pelterel.yueyou.tongxing.bean.model.DateEntity;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;

public class DateSelectDialog extends DialogFragment {
	private OnClickListenerInterface onClickListenerInterface;
	private ArrayList<DateEntity> dateList;
	private WheelView wv_date;
	/**
	 * This is the selected entry, set from the list in onCreateView and updated by the scroll
	 * listener.
	 */
	private DateEntity date;
	private DateArrayWheelAdapter dateArrayWheelAdapter;
	

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A window feature must be requested before the dialog's content is set, which is why this
		// comes first in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.BLACK));
		getDialog().setCancelable(true);
		View view = inflater.inflate(R.layout.dialog_date, null);
		view.findViewById(R.id.tv_date_sure).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// date starts at the first entry and follows each finished scroll.
						if (onClickListenerInterface != null && date != null) {
							onClickListenerInterface
							.confirm(date);
						}
						// The dialog dismisses on confirm even when no listener is set.
						dismiss();
					}
				});
		view.findViewById(R.id.tv_date_cancel).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dismiss();
					}
				});
		
		
		//恢复状态
		dateList = (ArrayList<DateEntity>) getArguments().getSerializable("dateList");
		wv_date = (WheelView) view.findViewById(R.id.wv_date_date);	
		// dateList comes from the bundle set by getDialog; an instance built any other way has
		// null arguments and fails while reading them.
		dateArrayWheelAdapter = new DateArrayWheelAdapter(getActivity(), dateList);
		wv_date.setViewAdapter(dateArrayWheelAdapter);
		wv_date.setVisibleItems(3);
		// An empty list throws IndexOutOfBoundsException here, so callers must pass at least one
		// entry.
		date = dateList.get(0);
		wv_date.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				
			}
			public void onScrollingFinished(WheelView wheel) {
				int newValue = wheel.getCurrentItem();
				// A wheel position outside the list leaves the previous selection in place.
				if (newValue < 0 || newValue >= dateList.size()) {
					return;
				}

				date = dateList.get(newValue);
				if (dateArrayWheelAdapter != null) {

					// The cast assumes getItemText returns a String for this adapter; any other
					// CharSequence would throw ClassCastException.
					String currentText = (String) dateArrayWheelAdapter
							.getItemText(wv_date.getCurrentItem());
					Tools.setTextViewSize(currentText,
							dateArrayWheelAdapter);
				}
				
			}
		});
		
		return view;
	}
	
	/**
	 * The list travels in the arguments bundle rather than a field, so onCreateView can read it
	 * again whenever the view is rebuilt.
	 */
	public static DateSelectDialog getDialog(ArrayList<DateEntity>  dateModels) {
		DateSelectDialog dialog = new DateSelectDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("dateList", dateModels);
		dialog.setArguments(bundle);
		return dialog;

	}
	
	public static interface OnClickListenerInterface {
		public void confirm(DateEntity date);
	}
	
	/**
	 * The window spans the full screen width, keeps its current height and sits at the bottom.
	 * This runs on each start, after the dialog window exists.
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
	 * Nothing extra is saved, so a re-created dialog starts again at the first entry.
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
