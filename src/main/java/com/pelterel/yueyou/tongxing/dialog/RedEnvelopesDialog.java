/*
 * Shows the opened-envelope dialog: a centred, transparent window as wide as the display and 90%
 * of its height, with the amount from money shown in two text views. The close image reports index
 * 0 and dismisses the dialog. The invite image reports index 1 and leaves the dialog open, so the
 * caller decides when to close it, for example through dismissDialog. The latest dialog is kept in
 * the static dlg field, which both the close button and dismissDialog use.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.tools.Tools;

/**
 * 拆开红包Dialog
 */
public class RedEnvelopesDialog {

    private RedEnvelopesDialog() {
    }

    /**
     * Holds only the most recently shown dialog; a second showSheet replaces the reference.
     */
    private static Dialog dlg;

    public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, String money) {
        dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_red_envelopes, null);
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Window window = dlg.getWindow();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams wl = dlg.getWindow().getAttributes();
        // Sizes come from the display: a 1080x1920 display gives a width of 1080 and a height of
        // (int)(1920 * 0.9) = 1728.
        wl.width = defaultDisplay.getWidth();
        wl.height = (int) (defaultDisplay.getHeight() * 0.9);
        dlg.getWindow().setAttributes(wl);
        ImageView iv_red_envelopes_close = (ImageView) layout.findViewById(R.id.iv_red_envelopes_close);
        TextView tv_red_envelopes_money = (TextView) layout.findViewById(R.id.tv_red_envelopes_money);
        TextView tv_red_envelopes_prompt = (TextView) layout.findViewById(R.id.tv_red_envelopes_prompt);
        ImageView iv_red_envelopes_invite = (ImageView) layout.findViewById(R.id.iv_red_envelopes_invite);
        // money passes through Tools.getTextData for both the amount view and the prompt sentence.
        tv_red_envelopes_money.setText(Tools.getTextData(money));
        tv_red_envelopes_prompt.setText("恭喜您~\n成功抢走" + Tools.getTextData(money) + "元红包");
        iv_red_envelopes_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSheetSelected.onClick(0);
                // dlg is the static field, so this closes the last dialog shown, which is this one
                // unless showSheet has run again.
                dlg.dismiss();
            }
        });
        iv_red_envelopes_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not dismiss; the caller has to close the dialog, for example with
                // dismissDialog.
                actionSheetSelected.onClick(1);
            }
        });
        Window dialogWindow = dlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(false);
        if (cancelListener != null)
            dlg.setOnCancelListener(cancelListener);
        dlg.dismiss();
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
