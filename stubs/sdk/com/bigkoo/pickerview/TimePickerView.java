// Stand-in for the PickerView 3.x library, which no registry serves: year/month/day/hour/minute/second wheels, built by its Builder.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.example.library.R;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Wheels shown as setType says (year, month, day, hour, minute, second); the date wheels stay inside setRangDate
 * and the month/day lists follow the chosen year and month. returnData() passes the chosen Date
 * to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener timeSelectListener;
    private final WheelView[] wheels = new WheelView[6];
    private final boolean[] type;
    private final String[] labels;
    private final Calendar startDate;
    private final Calendar endDate;
    private final int[] from = new int[6];

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        timeSelectListener = builder.timeSelectListener;
        textColorCenter = builder.textColorCenter;
        textColorOut = builder.textColorOut;
        dividerColor = builder.dividerColor;
        textSize = builder.textSize;
        type = builder.type;
        labels = builder.labels;
        startDate = builder.startDate;
        endDate = builder.endDate;
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        OnWheelScrollListener dateListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setTime(value(0), value(1), value(2), value(3), value(4), value(5));
            }
        };
        for (int i = 0; i < 6; i++) {
            wheels[i] = (WheelView) contentView.findViewById(ids[i]);
            if (wheels[i] != null && i < 2) {
                wheels[i].addScrollingListener(dateListener);
            }
        }
        // A date must be set here, or building fails; the library opens on the current time by
        // default.
        Calendar date = builder.date;
        setTime(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
    }

    private int value(int field) {
        return from[field] + (wheels[field] == null ? 0 : wheels[field].getCurrentItem());
    }

    /** Fills the wheels with the values allowed around the given date (month 1..12) and selects it. */
    private void setTime(int year, int month, int day, int hour, int minute, int second) {
        // A range must be set here, or building fails on a null start date; the library has a
        // default year range.
        int y0 = startDate.get(Calendar.YEAR);
        int y1 = endDate.get(Calendar.YEAR);
        year = clamp(year, y0, y1);
        int m0 = year == y0 ? startDate.get(Calendar.MONTH) + 1 : 1;
        int m1 = year == y1 ? endDate.get(Calendar.MONTH) + 1 : 12;
        month = clamp(month, m0, m1);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int dMax = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int d0 = year == y0 && month == startDate.get(Calendar.MONTH) + 1 ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        int d1 = year == y1 && month == endDate.get(Calendar.MONTH) + 1 ? Math.min(endDate.get(Calendar.DAY_OF_MONTH), dMax) : dMax;
        setField(0, y0, y1, year);
        setField(1, m0, m1, month);
        setField(2, d0, d1, clamp(day, d0, d1));
        setField(3, 0, 23, hour);
        setField(4, 0, 59, minute);
        setField(5, 0, 59, second);
    }

    private void setField(int field, int min, int max, int value) {
        from[field] = min;
        List<Integer> items = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            items.add(i);
        }
        // setType and setLabel must both be called here, or this fails on a null array; the
        // library has default shown wheels and labels.
        setWheel(wheels[field], type[field] ? items : null, labels[field], clamp(value, min, max) - min);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Hands the current selection to the select listener. */
    public void returnData() {
        if (timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
            timeSelectListener.onTimeSelect(c.getTime(), contentView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean[] type;
        private String[] labels;
        private int textColorCenter;
        private int textColorOut;
        private int dividerColor;
        private int textSize;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        /** Which of year, month, day, hour, minute, second are shown. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        /** Text put after each item of the year, month, day, hour, minute and second wheels. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Item text size in sp. */
        public Builder setContentSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Every item carries its label here; accepted for the builder chain. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /** The date selected when the picker opens. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
