/*
 * Builds and immediately shows a centred dialog with a transparent window background and a single
 * tappable image. A tap reports index 0 to the given OnActionSheetSelected and closes the dialog.
 * Nothing is stored in the class, so the returned Dialog is the caller's only handle to it.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelterel.yueyou.tongxing.R;

/**
 * 接收红包Dialog
 */
public class ReceiveRedEnvelopesDialog {

    /**
     * Private, because only the static showSheet is meant to be used.
     */
    private ReceiveRedEnvelopesDialog() {
    }

    /**
     * context must be an Activity because of the cast below, and actionSheetSelected must be
     * non-null because the tap calls it without a check.
     */
    public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener) {
        final Dialog dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_receive_red_envelopes, null);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Window window = dlg.getWindow();
        windowManager.getDefaultDisplay();
        // Clears the decor padding and background so that only the inflated layout is visible.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
        dlg.getWindow().setAttributes(wl);
        ImageView iv_receive_red_envelopes = (ImageView) layout.findViewById(R.id.iv_receive_red_envelopes);
        iv_receive_red_envelopes.setOnClickListener(new View.OnClickListener() {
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
        // Touches outside do not close it; the image tap or a cancel, which reaches cancelListener
        // when one is given, do.
        dlg.setCanceledOnTouchOutside(false);
        if (cancelListener != null)
            dlg.setOnCancelListener(cancelListener);
        dlg.dismiss();
        // The content is set just before show, after all window attributes are in place.
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    public interface OnActionSheetSelected {
        void onClick(int index);
    }
}
