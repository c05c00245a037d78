/*
 * Builds and shows a centered two-button confirmation dialog from the dialog_cancle_order layout.
 * The caller supplies the prompt, an optional second line, an optional image and the button
 * labels. Tapping the left button reports 0 and the right button reports 1 through
 * OnActionSheetSelected, and each tap then dismisses the dialog. Each call creates an independent
 * dialog, and nothing is kept between calls.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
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

public class CancelOrderDialog {
    public interface OnActionSheetSelected {

        void onClick(int checkType);
    }

    private CancelOrderDialog() {

    }

    /**
     * The context must be an Activity because it is cast to reach the window manager. The cancel
     * listener may be null. When given, it runs on a cancel such as the back key but not on button
     * taps, because those call dismiss rather than cancel.
     */
    public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetSelected,
                                   DialogInterface.OnCancelListener cancelListener, boolean isShowPromptImg,
                                   String propmt, String miniPropmt, String leftBt, String rightBt) {

        final Dialog dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_cancle_order, null);

        WindowManager m = ((Activity) context).getWindowManager();
        Window win = dlg.getWindow();
        Display d = m.getDefaultDisplay();
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);


        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives a dialog 972 pixels wide.
        p.width = (int) (d.getWidth() * 0.9);
        dlg.getWindow().setAttributes(p);

        TextView tv_common_dialog_prompt = (TextView) layout.findViewById(R.id.tv_common_dialog_prompt);
        TextView tv_common_dialog_prompt2 = (TextView) layout.findViewById(R.id.tv_common_dialog_prompt2);
        ImageView iv_common_dialog_img = (ImageView) layout.findViewById(R.id.iv_common_dialog_img);
        if(isShowPromptImg){
            iv_common_dialog_img.setVisibility(View.VISIBLE);
        }else {
            iv_common_dialog_img.setVisibility(View.GONE);
        }
        // A null or empty miniPropmt hides the second line entirely instead of leaving a blank
        // gap.
        if(TextUtils.isEmpty(miniPropmt)){
            tv_common_dialog_prompt2.setVisibility(View.GONE);
        }else {
            tv_common_dialog_prompt2.setVisibility(View.VISIBLE);
            tv_common_dialog_prompt2.setText(miniPropmt);
        }


        final TextView tv_common_dialog_left = (TextView) layout.findViewById(R.id.tv_common_dialog_left);
        final TextView tv_common_dialog_right = (TextView) layout.findViewById(R.id.tv_common_dialog_right);

        tv_common_dialog_prompt.setText(propmt);
        tv_common_dialog_left.setText(leftBt);
        tv_common_dialog_right.setText(rightBt);

        tv_common_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported before dismissal, so the callback runs while the dialog
                // is still showing.
                actionSheetSelected.onClick(0);
                dlg.dismiss();
            }
        });

        tv_common_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSheetSelected.onClick(1);
                dlg.dismiss();
            }
        });


        android.view.WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // Only touches outside the dialog are ignored. The dialog can still be cancelled, which
        // reaches cancelListener if one was set.
        dlg.setCanceledOnTouchOutside(false);

        if(cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.dismiss();

        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

}
