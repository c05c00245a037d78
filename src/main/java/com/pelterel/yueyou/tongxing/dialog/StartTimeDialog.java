/*
 * Shows a full-width dialog, pinned to the bottom of the screen, with three wheels for picking a
 * year, month and day from string lists passed in through the argument Bundle built by getDialog.
 * onCreateView reads the lists and starting indices, sets each wheel and the matching startYear,
 * startMonth and startDay fields, then keeps those fields and the index fields in step each time a
 * wheel stops scrolling. Changing the year or the month rebuilds the day list from
 * Tools.getMonthDay and moves the day wheel back to its first entry. The confirm button passes the
 * joined text and the three indices to the listener given to setOnClicklistener, which has to be
 * set before the user taps confirm for the choice to be delivered.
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
import com.pelterel.yueyou.tongxing.adapter.StartTimeArrayWheelAdapter;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;

public class StartTimeDialog extends DialogFragment {
    private WheelView wv_start_time_year;
    private WheelView wv_start_time_month;
    private WheelView wv_start_time_day;
    private ArrayList<String> startYearList;//年份列表
    private ArrayList<String> startMonthList;//月份列表
    /**
     * Whenever the year or month changes, this list is cleared and refilled in place rather than
     * replaced, so any other holder of the same list object also sees the new days.
     */
    private ArrayList<String> startDayList;//日列表
    /**
     * These start at 0 but are overwritten in onCreateView from the arguments; each one must be a
     * valid position in its list, or the get calls there throw.
     */
    private int startYearIndex = 0;
    private int startMonthIndex = 0;
    private int startDayIndex = 0;
    /**
     * Selected texts; confirm checks only startYear for null because all three are set together in
     * onCreateView.
     */
    private String startYear;
    private String startMonth;
    private String startDay;
    /**
     * The day adapter is replaced each time the day list is rebuilt, while the year and month
     * adapters last for the whole view.
     */
    private StartTimeArrayWheelAdapter yearStartTimeArrayWheelAdapter;
    private StartTimeArrayWheelAdapter monthStartTimeArrayWheelAdapter;
    private StartTimeArrayWheelAdapter dayStartTimeArrayWheelAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A title feature can only be requested before the dialog's content is attached, so this
        // runs first in onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getDialog().setCancelable(true);
        View view = inflater.inflate(R.layout.dialog_start_time, null);
        view.findViewById(R.id.tv_start_time_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and without it confirm just closes the dialog. The
                // text is the three selected entries joined by hyphens, so a month of "03" and a
                // day of "05" end in -03-05, followed by the three indices.
                if (onClickListenerInterface != null && startYear != null) {
                    onClickListenerInterface.confirm(startYear + "-" + startMonth + "-" + startDay,startYearIndex,startMonthIndex,startDayIndex);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_start_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //初始化数据
        startYearList = (ArrayList<String>) getArguments().getSerializable("startYearList");
        startMonthList = (ArrayList<String>) getArguments().getSerializable("startMonthList");
        startDayList = (ArrayList<String>) getArguments().getSerializable("startDayList");
        // getInt returns 0 for a missing key, so a caller that leaves out an index starts that
        // wheel at its first item.
        startYearIndex = getArguments().getInt("startYearIndex");
        startMonthIndex = getArguments().getInt("startMonthIndex");
        startDayIndex = getArguments().getInt("startDayIndex");

        //初始化年份控件
        wv_start_time_year = (WheelView) view.findViewById(R.id.wv_start_time_year);
        yearStartTimeArrayWheelAdapter = new StartTimeArrayWheelAdapter(getActivity(), startYearList);
        wv_start_time_year.setViewAdapter(yearStartTimeArrayWheelAdapter);
        wv_start_time_year.setVisibleItems(3); // Number of items
        wv_start_time_year.setCurrentItem(startYearIndex);
        // The wheel position, the text field and the adapter's current index all come from the
        // same index, so confirming without scrolling returns the starting values.
        startYear = startYearList.get(startYearIndex);
        yearStartTimeArrayWheelAdapter.setCurrentIndex(startYearIndex);

        //初始化月份控件
        wv_start_time_month = (WheelView) view.findViewById(R.id.wv_start_time_month);
        monthStartTimeArrayWheelAdapter = new StartTimeArrayWheelAdapter(getActivity(), startMonthList);
        wv_start_time_month.setViewAdapter(monthStartTimeArrayWheelAdapter);
        wv_start_time_month.setVisibleItems(3); // Number of items
        wv_start_time_month.setCurrentItem(startMonthIndex);
        startMonth = startMonthList.get(startMonthIndex);
        monthStartTimeArrayWheelAdapter.setCurrentIndex(startMonthIndex);

        //初始化日控件
        wv_start_time_day = (WheelView) view.findViewById(R.id.wv_start_time_day);
        dayStartTimeArrayWheelAdapter = new StartTimeArrayWheelAdapter(getActivity(), startDayList);
        wv_start_time_day.setViewAdapter(dayStartTimeArrayWheelAdapter);
        wv_start_time_day.setVisibleItems(3); // Number of items
        wv_start_time_day.setCurrentItem(startDayIndex);
        startDay = startDayList.get(startDayIndex);
        dayStartTimeArrayWheelAdapter.setCurrentIndex(startDayIndex);

        //wv_start_time_year监听事件
        wv_start_time_year.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // This runs only when the wheel comes to rest, so positions passed during a fling
                // never reach the fields; the bounds check ignores any position outside the list.
                int newValue = wheel.getCurrentItem();
                if (newValue >= 0 && newValue < startYearList.size()) {
                    startYear = startYearList.get(newValue);
                    startYearIndex = newValue;
                    // The number of days depends on both year and month, so the list is rebuilt
                    // from Tools.getMonthDay using the new year and the month already held; a
                    // result of 29 fills it with "01" to "29".
                    startDayList.clear();
                    for (int i = 0; i < Tools.getMonthDay(startYear, startMonth); i++) {
                        startDayList.add(formatTime(i + 1));
                    }
                    // A new adapter is set so the day wheel picks up the new list length. The day
                    // then goes back to index 0, so an earlier chosen day is not kept.
                    dayStartTimeArrayWheelAdapter = new StartTimeArrayWheelAdapter(getActivity(), startDayList);
                    wv_start_time_day.setViewAdapter(dayStartTimeArrayWheelAdapter);
                    startDayIndex = 0;
                    wv_start_time_day.setCurrentItem(startDayIndex);
                    startDay = startDayList.get(startDayIndex);
                    // Passes the newly centred year's text and its adapter to
                    // Tools.setTextViewSize.
                    if (yearStartTimeArrayWheelAdapter != null) {
                        String currentText = yearStartTimeArrayWheelAdapter.getItemText(wv_start_time_year.getCurrentItem()).toString();
                        Tools.setTextViewSize(currentText, yearStartTimeArrayWheelAdapter);
                    }
                }
            }
        });

        //wv_start_time_month监听事件
        wv_start_time_month.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int newValue = wheel.getCurrentItem();
                if (newValue >= 0 && newValue < startMonthList.size()) {
                    // Same rebuild as for the year wheel, here using the year already held and the
                    // new month.
                    startMonth = startMonthList.get(newValue);
                    startMonthIndex = newValue;
                    startDayList.clear();
                    for (int i = 0; i < Tools.getMonthDay(startYear, startMonth); i++) {
                        startDayList.add(formatTime(i + 1));
                    }
                    dayStartTimeArrayWheelAdapter = new StartTimeArrayWheelAdapter(getActivity(), startDayList);
                    wv_start_time_day.setViewAdapter(dayStartTimeArrayWheelAdapter);
                    startDayIndex = 0;
                    wv_start_time_day.setCurrentItem(startDayIndex);
                    startDay = startDayList.get(startDayIndex);
                    if (monthStartTimeArrayWheelAdapter != null) {
                        String currentText = monthStartTimeArrayWheelAdapter.getItemText(wv_start_time_month.getCurrentItem()).toString();
                        Tools.setTextViewSize(currentText, monthStartTimeArrayWheelAdapter);
                    }
                }
            }
        });

        //wv_start_time_day监听事件
        wv_start_time_day.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int newValue = wheel.getCurrentItem();
                // A day change touches only the day fields; the list stays as the year or month
                // listener last built it.
                if (newValue >= 0 && newValue < startDayList.size()) {
                    startDay = startDayList.get(newValue);
                    startDayIndex = newValue;
                    if (dayStartTimeArrayWheelAdapter != null) {
                        String currentText = dayStartTimeArrayWheelAdapter.getItemText(wv_start_time_day.getCurrentItem()).toString();
                        Tools.setTextViewSize(currentText, dayStartTimeArrayWheelAdapter);
                    }
                }
            }
        });
        return view;
    }

    /*
* 格式化数字,不足两位补0
* i:要格式化的数字
* String:两位数的字符串
* */
    private String formatTime(int i){
        // Pads to two digits: 7 becomes "07" and 12 stays "12".
        return i<10 ? ("0"+i) : (""+i);
    }

    /**
     * Factory that stores the lists and starting indices in the argument Bundle, which survives
     * re-creation of the fragment; onCreateView reads them back under the same keys.
     */
    public static StartTimeDialog getDialog(ArrayList<String> startYearList,int startYearIndex, ArrayList<String> startMonthList,
            int startMonthIndex, ArrayList<String> startDayList,int startDayIndex) {
        StartTimeDialog dialog = new StartTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("startYearList", startYearList);
        bundle.putSerializable("startMonthList", startMonthList);
        bundle.putSerializable("startDayList", startDayList);
        bundle.putInt("startYearIndex", startYearIndex);
        bundle.putInt("startMonthIndex", startMonthIndex);
        bundle.putInt("startDayIndex", startDayIndex);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full display width, keeps its current height and pins it to
        // the bottom centre. This runs on every start, so the width follows the current display
        // metrics.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public interface OnClickListenerInterface {
        /**
         * Gets the hyphen-joined text and the three wheel indices, which a caller can pass back to
         * getDialog as starting indices.
         */
        public void confirm(String start_time,int yearIndex, int monthIndex,int dayIndex);
    }

    /**
     * The listener is kept only in this field and not in the arguments, so it must be set again on
     * every new instance.
     */
    private OnClickListenerInterface onClickListenerInterface;

    public void setOnClicklistener(OnClickListenerInterface onClickListenerInterface) {
        this.onClickListenerInterface = onClickListenerInterface;
    }
}
