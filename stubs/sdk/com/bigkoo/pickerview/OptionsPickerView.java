// Stand-in for the PickerView 3.x library, which no registry serves: up to three option wheels, built by its Builder.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.example.library.R;
import com.wheelview.OnWheelScrollListener;
import com.wheelview.WheelView;

import java.util.List;

/**
 * setPicker links the wheels (the second shows the list of the first's item, the third the list of both);
 * setNPicker shows independent lists. returnData() passes the three positions to the OnOptionsSelectListener.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener optionsSelectListener;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private final int option1;
    private final int option2;
    private final int option3;
    private List<List<T>> linked2;
    private List<List<List<T>>> linked3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        optionsSelectListener = builder.optionsSelectListener;
        textColorCenter = builder.textColorCenter;
        textColorOut = builder.textColorOut;
        dividerColor = builder.dividerColor;
        textSize = builder.textSize;
        option1 = builder.option1;
        option2 = builder.option2;
        option3 = builder.option3;
        wheel1 = (WheelView) contentView.findViewById(R.id.options1);
        wheel2 = (WheelView) contentView.findViewById(R.id.options2);
        wheel3 = (WheelView) contentView.findViewById(R.id.options3);
        if (wheel1 != null) {
            wheel1.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    updateLinked(current(wheel2), current(wheel3));
                }
            });
        }
        if (wheel2 != null) {
            wheel2.addScrollingListener(new OnWheelScrollListener() {
                @Override
                public void onScrollingStarted(WheelView wheel) {
                }

                @Override
                public void onScrollingFinished(WheelView wheel) {
                    updateLinked(current(wheel2), current(wheel3));
                }
            });
        }
    }

    private static int current(WheelView wheel) {
        return wheel == null ? 0 : wheel.getCurrentItem();
    }

    /** Linked lists: the second and third wheels show the lists that belong to the chosen items. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        linked2 = options2Items;
        linked3 = options3Items;
        setWheel(wheel1, options1Items, "", option1);
        updateLinked(option2, option3);
    }

    private void updateLinked(int index2, int index3) {
        if (linked2 == null) {
            return;
        }
        int i1 = current(wheel1);
        setWheel(wheel2, i1 < linked2.size() ? linked2.get(i1) : null, "", index2);
        if (linked3 != null) {
            int i2 = current(wheel2);
            List<List<T>> third = i1 < linked3.size() ? linked3.get(i1) : null;
            setWheel(wheel3, third != null && i2 < third.size() ? third.get(i2) : null, "", index3);
        } else {
            setWheel(wheel3, null, "", 0);
        }
    }

    /** One independent wheel; the other two are hidden. */
    public void setNPicker(List<T> options1Items) {
        setNPicker(options1Items, null, null);
    }

    /** Independent wheels; a null list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        linked2 = null;
        linked3 = null;
        setWheel(wheel1, options1Items, "", option1);
        setWheel(wheel2, options2Items, "", option2);
        setWheel(wheel3, options3Items, "", option3);
    }

    /** Hands the current selection to the select listener. */
    public void returnData() {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(current(wheel1), current(wheel2), current(wheel3), contentView);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        /**
         * Colours and text size stay 0 unless set, unlike the library, which has its own default
         * colours and text size.
         */
        private int textColorCenter;
        private int textColorOut;
        private int dividerColor;
        private int textSize;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        /**
         * Must be called here: without it, building fails on a null CustomListener, while the
         * library would use its built-in layout.
         */
        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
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
        public Builder setContentTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Labels are not used by this picker's callers; accepted for the builder chain. */
        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        /** Every caller passes false: the picker is shown over the activity's content. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        /** Initial positions, applied when the lists are set. */
        public Builder setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
