/*
 * Shows a centred message dialog, 80% of the display width, with the given error text and a
 * confirm button. The button reports index 0 to the given OnActionSheetSelected and dismisses the
 * dialog. The latest dialog and the activity's window manager are kept in static fields, and
 * dismissDialog acts on the dialog held there.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;

/**
 * 服务异常提示Dialog
 */
public class ServiceErrorDialog {

    /**
     * Private, because only the static members are meant to be used.
     */
    private ServiceErrorDialog() {
    }

    /**
     * Set from the activity on each showSheet call and only read inside it.
     */
    private static WindowManager windowManager;
    /**
     * Reassigned at the start of each showSheet, so it always refers to the newest dialog.
     */
    private static Dialog dlg;

    /**
     * context must be an Activity because of the cast below, and actionSheetSelected must be
     * non-null because confirm calls it without a check.
     */
    public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String error) {
        dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.activity_service_error_dialog, null);
        windowManager = ((Activity) context).getWindowManager();
        Window window = dlg.getWindow();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.8) = 864; the height is left
        // as it is.
        wl.width = (int) (defaultDisplay.getWidth() * 0.8);
        dlg.getWindow().setAttributes(wl);
        TextView tv_service_error = (TextView) layout.findViewById(R.id.tv_service_error);
        TextView tv_service_error_sure = (TextView) layout.findViewById(R.id.tv_service_error_sure);
        // The error text is shown exactly as passed.
        tv_service_error.setText(error);
        tv_service_error_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSheetSelected.onClick(0);
                dlg.dismiss();
            }
        });
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // Touches outside do not close it; confirm or a cancel, which reaches cancelListener when
        // one is given, do.
        dlg.setCanceledOnTouchOutside(false);
        if (cancelListener != null)
            dlg.setOnCancelListener(cancelListener);
        dismissDialog();
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * Does nothing before the first showSheet; after that it dismisses the last dialog created.
     */
    public static void dismissDialog() {
        if (dlg != null)
            dlg.dismiss();
    }

    public interface OnActionSheetSelected {
        void onClick(int index);
    }
}
