// Stand-in for the wheel view library, which no registry serves: the text adapter the app's *ArrayWheelAdapter classes extend.
package com.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Item views are TextViews showing getItemText(index). The item at the current index (setCurrentIndex, kept in step
 * with the wheel's centred item) is drawn larger and in the centre colour, the others in the outer colour.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    public static final int DEFAULT_TEXT_SIZE = 16;
    public static final int DEFAULT_CURRENT_TEXT_SIZE = 18;
    public static final int DEFAULT_TEXT_COLOR = 0xFF999999;
    public static final int DEFAULT_CURRENT_TEXT_COLOR = 0xFF333333;

    protected Context context;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int currentTextSize = DEFAULT_CURRENT_TEXT_SIZE;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int currentTextColor = DEFAULT_CURRENT_TEXT_COLOR;
    private int currentIndex = 0;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : null;
        if (view == null) {
            view = new TextView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, pad, 0, pad);
        view.setMaxLines(1);
        view.setText(getItemText(index));
        boolean current = index == currentIndex;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, current ? currentTextSize : textSize);
        view.setTextColor(current ? currentTextColor : textColor);
        return view;
    }

    /** Marks the item drawn as the selected one. */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        notifyDataChangedEvent();
    }

    /** Text size in sp, for every item. */
    public void setTextSize(int size) {
        textSize = size;
        currentTextSize = size;
        notifyDataChangedEvent();
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataChangedEvent();
    }

    public void setCurrentTextColor(int color) {
        currentTextColor = color;
        notifyDataChangedEvent();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }
}
