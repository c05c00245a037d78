/*
 * Builds and shows a centered phone-binding dialog that collects a phone number and an agreement
 * choice, then reports the outcome through one callback. showSheet inflates the layout, sizes the
 * window to 80% of the display width and wires the listeners. The close icon reports type 0 with a
 * null phone. The next button reports type 1 with the trimmed number, but only after the empty
 * check, Tools.isMobile and the agreement check all pass. Both the latest dialog and the agreement
 * flag live in static fields, so dismissDialog can close the dialog from elsewhere and a consent
 * toggle carries over to later dialogs.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.WebViewActivity;

public class BindPhoneDialog {
    /**
     * Consent state, checked at first. Because it is static, a toggle made in one dialog is still
     * in effect when the next showSheet call draws the icon from it.
     */
    private static boolean isAgreement = true;
    public interface OnActionSheetSelected {

        /**
         * checkType is 0 when the close icon is tapped, with phone null. It is 1 when a validated
         * number is submitted, with phone holding the trimmed text.
         */
        void onClick(int checkType, String phone);
    }

    /**
     * Overwritten by each showSheet call, so it refers only to the most recently built dialog.
     */
    private static Dialog dlg;

    private BindPhoneDialog() {

    }

    /**
     * The context must be an Activity because it is cast to reach the window manager. The returned
     * dialog is already showing.
     */
    public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetSelected) {

        dlg = new Dialog(context, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_bind_phone, null);

        WindowManager m = ((Activity) context).getWindowManager();
        Window win = dlg.getWindow();
        Display d = m.getDefaultDisplay();
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);


        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives a dialog 864 pixels wide.
        p.width = (int) (d.getWidth() * 0.8);
        dlg.getWindow().setAttributes(p);

        final ImageView iv_bind_dialog_close = (ImageView) layout.findViewById(R.id.iv_bind_dialog_close);


        final EditText et_bind_dialog_phone = (EditText) layout.findViewById(R.id.et_bind_dialog_phone);
        final ImageView iv_bind_dialog_phone_fork = (ImageView) layout.findViewById(R.id.iv_bind_dialog_phone_fork);

        LinearLayout ll_register_agreement = (LinearLayout) layout.findViewById(R.id.ll_register_agreement);
        final ImageView iv_bind_dialog_img = (ImageView) layout.findViewById(R.id.iv_bind_dialog_img);
        iv_bind_dialog_img.setImageResource(isAgreement ? R.mipmap.agreement_of_consent_select : R.mipmap.agreement_of_consent_normal);

        TextView tv_bind_dialog_consent = (TextView) layout.findViewById(R.id.tv_bind_dialog_consent);
        final TextView tv_bind_dialog_next = (TextView) layout.findViewById(R.id.tv_bind_dialog_next);

        et_bind_dialog_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows for any non-empty text. The next button turns green only at
                // exactly 11 characters, so 10 or 12 characters stay gray. Emptying the field
                // hides the icon but leaves the button background as it was.
                int phoneLength = editable.toString().length();
                if(phoneLength > 0){
                    iv_bind_dialog_phone_fork.setVisibility(View.VISIBLE);
                    if(phoneLength == 11){
                        tv_bind_dialog_next.setBackgroundResource(R.drawable.login_next_green_bg);
                    }else {
                        tv_bind_dialog_next.setBackgroundResource(R.drawable.login_next_gray_bg);
                    }
                }else {
                    iv_bind_dialog_phone_fork.setVisibility(View.GONE);
                }
            }
        });
        iv_bind_dialog_phone_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field triggers afterTextChanged with length 0, which hides this
                // icon again.
                et_bind_dialog_phone.setText("");
            }
        });


        ll_register_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the shared static flag and swaps the icon to match; the flag is read when
                // next is tapped.
                if(isAgreement){
                    isAgreement = false;
                    iv_bind_dialog_img.setImageResource(R.mipmap.agreement_of_consent_normal);
                }else {
                    isAgreement = true;
                    iv_bind_dialog_img.setImageResource(R.mipmap.agreement_of_consent_select);
                }
            }
        });

        tv_bind_dialog_consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in WebViewActivity with a fixed title; the dialog stays
                // open.
                WebViewActivity.create(context, "\u7528\u6237\u6ce8\u518c\u534f\u8bae",
                        "https://download.example/app/uploadImgs/agreement.html");
            }
        });
        iv_bind_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller is told before the dialog closes, with no phone value.
                actionSheetSelected.onClick(0,null);
                dlg.dismiss();
            }
        });
        tv_bind_dialog_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: empty, then Tools.isMobile, then consent. Each failure
                // shows a toast and keeps the dialog open. The green background is only a hint, so
                // an 11-character entry that fails isMobile is still rejected here.
                String phone = et_bind_dialog_phone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    et_bind_dialog_phone.requestFocus();
                    ToastUtils.showToast(context.getResources().getString(R.string.input_phone));
                    return;
                }
                if(!Tools.isMobile(phone)){
                    et_bind_dialog_phone.requestFocus();
                    ToastUtils.showToast(context.getResources().getString(R.string.input_correct_phone));
                    return;
                }
                if(!isAgreement){
                    ToastUtils.showToast(context.getResources().getString(R.string.agreement_of_consent_prompt));
                    return;
                }
                actionSheetSelected.onClick(1,phone);
                dlg.dismiss();
            }
        });

        android.view.WindowManager.LayoutParams lp = dlg.getWindow()
                .getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // Touches outside the dialog do not close it, but the back key still cancels it under the
        // Dialog default. That path does not invoke the callback.
        dlg.setCanceledOnTouchOutside(false);
        dlg.dismiss();

        dlg.setContentView(layout);
        dlg.show();

        return dlg;
    }

    /**
     * 隐藏弹窗
     */
    public static void dismissDialog(){
        if(dlg != null){
            dlg.dismiss();
        }
    }
}
