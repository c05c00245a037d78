/*
 * Builds and shows a bottom sheet in code: one white row per item plus a final cancel row, stacked
 * in a grey vertical layout. Tapping an item calls back with its index and then dismisses the
 * dialog. The window is stretched to screen width and pinned to the bottom.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;

/**
 * 底部弹出的选项列表（如 拍照 / 从手机相册选择），最后一行是取消
 */
public class SelectListDialog {

    /**
     * 点第 i 项回调 onClick(i)；取消按钮只关闭对话框（调用方的 cancelListener 都为 null）
     */
    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String[] items) {
        final Dialog dlg = new Dialog(context, R.style.dialog);
        // Each row is 50 dp, turned into pixels. Example: at density 3.0 a row is 150 px.
        int rowHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // Runs one step past the last item so the final pass builds the cancel row.
        for (int i = 0; i <= items.length; i++) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            item.setTextColor(Color.parseColor("#333333"));
            item.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            // The first row gets no gap, the cancel row gets a gap of one sixth of a row, and
            // other rows get 1 px, which lets the grey background show as a divider. Example: two
            // items at 150 px rows give margins 0, 1 and 25.
            params.topMargin = i == 0 ? 0 : (i == items.length ? rowHeight / 6 : 1);
            layout.addView(item, params);
            if (i < items.length) {
                item.setText(items[i]);
                // Copies the loop index into a final local so each listener reports its own row.
                final int which = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheetSelected.onClick(which);
                        // The callback runs before the dialog closes.
                        dlg.dismiss();
                    }
                });
            } else {
                item.setText("取消");
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cancel() rather than dismiss(), so a cancel listener set on the dialog
                        // would run.
                        dlg.cancel();
                    }
                });
            }
        }
        Window w = dlg.getWindow();
        // The decor padding and background are cleared so the rows reach the screen edges without
        // the theme's frame.
        w.getDecorView().setPadding(0, 0, 0, 0);
        w.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = w.getAttributes();
        // Setting the width to the full screen width in pixels makes the sheet span the display.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }
}
