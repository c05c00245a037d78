/*
 * Builds and shows a centered login dialog with a phone field, an agreement toggle, a next button
 * and two extra image buttons, then reports the user's choice through OnActionSheetSelected. The
 * reported codes are 0 for close, 1 with the trimmed phone once validation passes, 2 for
 * iv_login_dialog_wechat and 3 for iv_login_dialog_qq; each of these closes the dialog. State is
 * static: dlg holds the latest dialog for dismissDialog and the handlers, and isAgreement keeps
 * the agreement choice between calls. The context passed to showSheet must be an Activity, because
 * it is cast to read the display size.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class LoginDialog {

    /**
     * Every showSheet call overwrites this field, so the button handlers and dismissDialog act on
     * whichever dialog it holds at that moment.
     */
    private static Dialog dlg;
    /**
     * Starts true and, being static, keeps the last toggle state for every later dialog in the
     * process.
     */
    private static boolean isAgreement = true;

    private LoginDialog() {
    }

    public static Dialog showSheet(final Context context,
                                   final OnActionSheetSelected actionSheetSelected,  //回掉
                                   DialogInterface.OnCancelListener cancelListener) {  //返回键 或者不触摸屏幕

        //创建一个dialog,指定style
        dlg = new Dialog(context, R.style.dialog);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_login, null);

        //得到当前窗口
        final Window win = dlg.getWindow();
        //获得屏幕的分辨率

        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();
        /**
         * 设置dialog的背景和宽度
         */
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // Makes the dialog 80% of the display width, for example 864 px on a 1080 px wide display.
        p.width = (int) (d.getWidth() * 0.8);
        dlg.getWindow().setAttributes(p);

        ImageView iv_login_dialog_close = layout.findViewById(R.id.iv_login_dialog_close);
        final EditText et_login_dialog_phone = layout.findViewById(R.id.et_login_dialog_phone);
        final ImageView iv_login_dialog_phone_fork = layout.findViewById(R.id.iv_login_dialog_phone_fork);
        LinearLayout ll_register_agreement = layout.findViewById(R.id.ll_register_agreement);
        final ImageView iv_login_dialog_img = layout.findViewById(R.id.iv_login_dialog_img);
        // The checkbox image starts from the static flag, so a previous untick is shown again.
        iv_login_dialog_img.setImageResource(isAgreement ? R.mipmap.agreement_of_consent_select : R.mipmap.agreement_of_consent_normal);
        TextView tv_login_dialog_consent = layout.findViewById(R.id.tv_login_dialog_consent);
        final TextView tv_login_dialog_next = layout.findViewById(R.id.tv_login_dialog_next);
        ImageView iv_login_dialog_wechat = layout.findViewById(R.id.iv_login_dialog_wechat);
        ImageView iv_login_dialog_qq = layout.findViewById(R.id.iv_login_dialog_qq);

        et_login_dialog_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text shows the clear icon, and exactly 11 characters turn the next button
                // green while other lengths turn it gray. At length 0 only the icon is hidden and
                // the background stays as it was. The color is visual only, since the click
                // handler does the real checks.
                int phoneLength = s.toString().length();
                if (phoneLength > 0) {
                    iv_login_dialog_phone_fork.setVisibility(View.VISIBLE);
                    if (phoneLength == 11) {
                        tv_login_dialog_next.setBackgroundResource(R.drawable.login_next_green_bg);
                    } else {
                        tv_login_dialog_next.setBackgroundResource(R.drawable.login_next_gray_bg);
                    }
                } else {
                    iv_login_dialog_phone_fork.setVisibility(View.GONE);
                }
            }
        });

        iv_login_dialog_phone_fork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_login_dialog_phone.setText("");
            }
        });

        ll_register_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the shared flag and its image together so the next-button check and the
                // display agree.
                if (isAgreement) {
                    isAgreement = false;
                    iv_login_dialog_img.setImageResource(R.mipmap.agreement_of_consent_normal);
                } else {
                    isAgreement = true;
                    iv_login_dialog_img.setImageResource(R.mipmap.agreement_of_consent_select);
                }
            }
        });

        tv_login_dialog_consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.create(context, "用户注册协议", "https://download.carpool.example/uploadImgs/agreement.html");
            }
        });

        iv_login_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reports code 0 with no phone.
                actionSheetSelected.onClick(0, null);
                dlg.dismiss();
            }
        });

        tv_login_dialog_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input, then Tools.isMobile, then the agreement flag.
                // The first failure shows a toast and leaves the dialog open. Only when all three
                // pass is code 1 sent with the trimmed number.
                String phone = et_login_dialog_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    et_login_dialog_phone.requestFocus();
                    ToastUtils.showToast(context.getResources().getString(R.string.input_phone));
                } else if (!Tools.isMobile(phone)) {
                    et_login_dialog_phone.requestFocus();
                    ToastUtils.showToast(context.getResources().getString(R.string.input_correct_phone));
                } else if (!isAgreement) {
                    ToastUtils.showToast(context.getResources().getString(R.string.agreement_of_consent_prompt));
                } else {
                    actionSheetSelected.onClick(1, phone);
                    dlg.dismiss();
                }
            }
        });

        iv_login_dialog_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick(2, null);
                dlg.dismiss();
            }
        });

        iv_login_dialog_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetSelected.onClick(3, null);
                dlg.dismiss();
            }
        });

        // 设置window属性
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.gravity = Gravity.CENTER;
        // Applies center gravity and a zero x offset to the window.
        dlg.onWindowAttributesChanged(lp);
        // 设置点击外围不解散
        dlg.setCanceledOnTouchOutside(false);
        // With outside touches disabled, cancelling comes from the back key. That path calls only
        // this optional listener, never actionSheetSelected.
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }

        dlg.dismiss();
        dlg.setContentView(layout);
        // The dialog shown here is also the one kept in dlg.
        dlg.show();
        return dlg;
    }

    public interface OnActionSheetSelected {
        void onClick(int whichButton, String phone);
    }

    /**
     * Closes the most recent dialog from showSheet; before the first call it does nothing.
     */
    public static void dismissDialog() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }
}
