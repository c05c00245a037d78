// Stand-in for the PickerView 3.x library, which no registry serves: what the options and time pickers share.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.example.library.R;
import com.wheelview.WheelView;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Inflates the layout given through setLayoutRes and shows it at the bottom of the activity's content, over a
 * container whose tap dismisses it (every caller builds with isDialog(false)). The CustomListener, which every caller
 * gives, wires the layout's own buttons.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected final View contentView;
    private final ViewGroup rootView;
    private final ViewGroup decorView;
    private boolean showing;
    private OnDismissListener onDismissListener;
    protected int textColorCenter;
    protected int textColorOut;
    protected int dividerColor;
    protected int textSize;

    /**
     * The layout and CustomListener are required here, so a null listener fails; the library falls
     * back to its own default layout when none is set.
     */
    protected BasePickerView(Context context, int layoutRes, CustomListener customListener) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, decorView, false);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        if (contentContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) contentContainer.getLayoutParams()).gravity = Gravity.BOTTOM;
        }
        contentContainer.setClickable(true);
        contentView = inflater.inflate(layoutRes, contentContainer, false);
        contentContainer.addView(contentView);
        rootView.findViewById(R.id.outmost_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        customListener.customLayout(contentView);
    }

    /**
     * Adds the view at once; the library animates the picker sliding in.
     */
    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        decorView.addView(rootView);
    }

    /**
     * Removes the view and calls the dismiss listener at once; the library first plays an exit
     * animation.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        decorView.removeView(rootView);
        showing = false;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /** Shows items on the wheel (if the layout has it), or hides the wheel when items is null. */
    protected void setWheel(WheelView wheel, List<?> items, String label, int index) {
        if (wheel == null) {
            return;
        }
        if (items == null) {
            wheel.setVisibility(View.GONE);
            return;
        }
        wheel.setVisibility(View.VISIBLE);
        ItemsAdapter adapter = new ItemsAdapter(context, items, label);
        adapter.setTextSize(textSize);
        adapter.setTextColor(textColorOut);
        adapter.setCurrentTextColor(textColorCenter);
        wheel.setDividerColor(dividerColor);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(index);
    }

    /** Item label: the item's toString(), then the wheel's label. */
    static class ItemsAdapter extends AbstractWheelTextAdapter {
        private final List<?> items;
        private final String label;

        ItemsAdapter(Context context, List<?> items, String label) {
            super(context);
            this.items = items;
            this.label = label;
        }

        @Override
        public CharSequence getItemText(int index) {
            if (index < 0 || index >= items.size()) {
                return "";
            }
            return items.get(index) + label;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }
    }
}
