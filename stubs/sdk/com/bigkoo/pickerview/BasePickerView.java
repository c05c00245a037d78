// Stand-in for the PickerView 3.x library, which no registry serves: what the options and time pickers share.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * Inflates the picker layout (the one given through setLayoutRes, else the library default) and shows it either in a
 * Dialog (isDialog(true)) or at the bottom of the activity's content, over a container whose tap dismisses it.
 * Without a CustomListener the default top bar's btnSubmit returns the data and dismisses, btnCancel dismisses.
 */
public abstract class BasePickerView {
    protected final Context context;
    protected View contentView;
    private Dialog dialog;
    private ViewGroup rootView;
    private ViewGroup decorView;
    private boolean showing;
    private OnDismissListener onDismissListener;
    protected int textColorCenter = 0xFF2A2A2A;
    protected int textColorOut = 0xFFA8A8A8;
    protected int dividerColor = 0xFFD5D5D5;
    protected int textSize = 18;

    protected BasePickerView(Context context, int layoutRes, CustomListener customListener, boolean isDialog) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (isDialog) {
            contentView = inflater.inflate(layoutRes, null);
            dialog = new Dialog(context);
            dialog.setContentView(contentView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onDismissed();
                }
            });
        } else {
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
        }
        if (customListener != null) {
            customListener.customLayout(contentView);
        } else {
            contentView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    returnData();
                    dismiss();
                }
            });
            contentView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Hands the current selection to the select listener. */
    public abstract void returnData();

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        if (dialog != null) {
            dialog.show();
        } else {
            decorView.addView(rootView);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        } else {
            decorView.removeView(rootView);
            onDismissed();
        }
    }

    private void onDismissed() {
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
            this.label = label == null ? "" : label;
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
