/*
 * Shows a screen-wide picker at the bottom of the screen with three wheels for date, hour and
 * minute. The static getDialog factory passes in the lists and start indexes as fragment
 * arguments. onCreateView unpacks them, binds each list to its wheel through an adapter and seeds
 * the selected date, hour and minute from the start indexes. Each wheel's scroll-finished listener
 * updates the matching entry and index, and the hour wheel also hides the minute wheel while hour
 * index 0 is selected. The sure button passes the selections and their indexes to the listener,
 * then closes the dialog.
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
import com.pelterel.yueyou.tongxing.adapter.TimeArrayWheelAdapter;
import com.pelterel.yueyou.tongxing.bean.model.DateEntity;
import com.pelterel.yueyou.tongxing.bean.model.TimeEntity;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;

public class StartDateSelectDialog extends DialogFragment {

    private WheelView wv_start_date;
    private WheelView wv_start_date_hour;
    private WheelView wv_start_date_minute;
    /**
     * Set only through setOnClicklistener; while it is null, the sure button just dismisses.
     */
    private OnClickListenerInterface onClickListenerInterface;
    private ArrayList<DateEntity> dateList;
    private ArrayList<TimeEntity> hourList;
    private ArrayList<TimeEntity> minuteList;
    /**
     * Kept in step with the matching index fields by the scroll listeners; confirm is sent only
     * when all three are non-null.
     */
    private DateEntity date;
    private TimeEntity hour;
    private TimeEntity minute;
    private DateArrayWheelAdapter dateArrayWheelAdapter;
    private TimeArrayWheelAdapter hourTimeArrayWheelAdapter;
    private TimeArrayWheelAdapter minuteTimeArrayWheelAdapter;
    private int dateIndex = 0;
    private int hourIndex = 0;
    private int minuteIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // 去掉对话框默认title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置对话框背景为黑色
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.BLACK));
        // 可点击取消
        getDialog().setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_start_date, null);
        view.findViewById(R.id.tv_start_date_sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm call is skipped unless a listener is set and all three
                        // entries are seeded, but the dialog is dismissed either way.
                        if (onClickListenerInterface != null && date != null
                                && hour != null && minute != null) {
                            onClickListenerInterface.confirm(date, hour, minute, dateIndex, hourIndex, minuteIndex);
                        }

                        dismiss();
                    }
                });
        view.findViewById(R.id.tv_start_date_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        // The arguments are filled only by getDialog, so a fragment made with the plain
        // constructor has none and fails here.
        dateList = (ArrayList<DateEntity>) getArguments().getSerializable(
                "dateList");
        hourList = (ArrayList<TimeEntity>) getArguments().getSerializable(
                "hourList");
        minuteList = (ArrayList<TimeEntity>) getArguments().getSerializable(
                "minuteList");
        // A missing index key reads as 0, which selects the first item of that list.
        dateIndex = getArguments().getInt("dateIndex");
        hourIndex = getArguments().getInt("hourIndex");
        minuteIndex = getArguments().getInt("minuteIndex");
        wv_start_date = (WheelView) view.findViewById(R.id.wv_start_date_date);
        wv_start_date_hour = (WheelView) view.findViewById(R.id.wv_start_date_hour);
        wv_start_date_minute = (WheelView) view.findViewById(R.id.wv_start_date_minute);

        // Only the date and hour adapters are built here; the minute adapter is attached further
        // down, still before the view is returned.
        dateArrayWheelAdapter = new DateArrayWheelAdapter(getActivity(),
                dateList);
        wv_start_date.setViewAdapter(dateArrayWheelAdapter);

        hourTimeArrayWheelAdapter = new TimeArrayWheelAdapter(getActivity(),
                hourList);
        wv_start_date_hour.setViewAdapter(hourTimeArrayWheelAdapter);

        wv_start_date.setVisibleItems(3);
        wv_start_date_hour.setVisibleItems(3);
        wv_start_date_minute.setVisibleItems(3);

        wv_start_date.setCurrentItem(dateIndex);
        // Each start index must lie inside its list, or get throws IndexOutOfBoundsException; for
        // example, dateIndex 2 needs at least three dates.
        date = dateList.get(dateIndex);
        dateArrayWheelAdapter.setCurrentIndex(dateIndex);
        wv_start_date.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int newValue = wheel.getCurrentItem();
                // Positions outside the list are ignored, so date and dateIndex keep their
                // previous values.
                if (newValue < 0 || newValue >= dateList.size()) {
                    return;
                }
                date = dateList.get(newValue);
                dateIndex = newValue;
                if (dateArrayWheelAdapter != null) {
                    // After each scroll, the text at the wheel's current item is passed with its
                    // adapter to Tools.setTextViewSize.
                    String itemText = dateArrayWheelAdapter.getItemText(
                            wv_start_date.getCurrentItem()).toString();
                    Tools.setTextViewSize(itemText, dateArrayWheelAdapter);
                }


            }
        });

        wv_start_date_hour.setCurrentItem(hourIndex);
        hour = hourList.get(hourIndex);
        hourTimeArrayWheelAdapter.setCurrentIndex(hourIndex);
        //如果hourIndex等于0，隐藏分钟选择WheelView
        initMinute(hourIndex);
        wv_start_date_hour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int newValue = wheel.getCurrentItem();
                if (newValue < 0 || newValue >= hourList.size()) {
                    return;
                }
                hour = hourList.get(newValue);
                hourIndex = newValue;
                // Scrolling back to hour index 0 hides the minute wheel, but minute keeps its last
                // value and is still sent on confirm.
                initMinute(hourIndex);
                if (hourTimeArrayWheelAdapter != null) {
                    String itemText = hourTimeArrayWheelAdapter.getItemText(
                            wv_start_date_hour.getCurrentItem()).toString();
                    Tools.setTextViewSize(itemText, hourTimeArrayWheelAdapter);
                }


            }
        });

        minuteTimeArrayWheelAdapter = new TimeArrayWheelAdapter(getActivity(),
                minuteList);
        wv_start_date_minute.setViewAdapter(minuteTimeArrayWheelAdapter);
        wv_start_date_minute.setCurrentItem(minuteIndex);
        minute = minuteList.get(minuteIndex);
        minuteTimeArrayWheelAdapter.setCurrentIndex(minuteIndex);
        wv_start_date_minute.addScrollingListener(new OnWheelScrollListener() {


            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int newValue = wheel.getCurrentItem();
                if (newValue < 0 || newValue >= minuteList.size()) {
                    return;
                }
                minute = minuteList.get(newValue);
                minuteIndex = newValue;
                if (minuteTimeArrayWheelAdapter != null) {
                    String itemText = minuteTimeArrayWheelAdapter.getItemText(
                            wv_start_date_minute.getCurrentItem()).toString();
                    Tools.setTextViewSize(itemText, minuteTimeArrayWheelAdapter);
                }


            }
        });
        return view;
    }

    /**
     * INVISIBLE keeps the minute wheel's space, so the other wheels do not shift; for example,
     * hour index 3 shows the wheel and index 0 hides it.
     */
    private void initMinute(int hourIndex) {
        if (hourIndex == 0) {
            wv_start_date_minute.setVisibility(View.INVISIBLE);
        }else{
            wv_start_date_minute.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Packs the lists and start indexes under the same keys that onCreateView reads back, so this
     * factory is the way to build a usable instance.
     */
    public static StartDateSelectDialog getDialog(
            ArrayList<DateEntity> dateList, ArrayList<TimeEntity> hourList,
            ArrayList<TimeEntity> minuteList, int dateIndex, int hourIndex, int minuteIndex) {
        StartDateSelectDialog frag = new StartDateSelectDialog();
        Bundle args = new Bundle();
        args.putSerializable("dateList", dateList);
        args.putSerializable("hourList", hourList);
        args.putSerializable("minuteList", minuteList);
        args.putInt("dateIndex", dateIndex);
        args.putInt("hourIndex", hourIndex);
        args.putInt("minuteIndex", minuteIndex);
        frag.setArguments(args);

        return frag;
    }

    /**
     * The window is resized here, after the view exists: its width becomes the display width in
     * pixels, its height is unchanged, and it sits at the bottom, centered horizontally.
     */
    @Override
    public void onStart() {

        super.onStart();
        // 宽度设置为屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        getDialog().getWindow().setLayout(dm.widthPixels,
                getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The current wheel positions are not written to outState, so a recreated dialog starts
        // again from the argument indexes.
        super.onSaveInstanceState(outState);
    }

    public void setOnClicklistener(
            OnClickListenerInterface onClickListenerInterface) {
        this.onClickListenerInterface = onClickListenerInterface;
    }

    public interface OnClickListenerInterface {
        public void confirm(DateEntity date, TimeEntity hour, TimeEntity minute, int dateIndex, int hourIndex, int minuteIndex);
    }


}
