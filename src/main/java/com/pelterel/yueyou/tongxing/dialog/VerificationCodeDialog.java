/*
 * Shows a modal dialog that asks for an SMS code for a phone number and collects the code the user
 * types. showSheet stores the dialog, its key views, the context and the phone in static fields,
 * then calls getCode straight away; codeListener and codeHandler later use those same fields to
 * run a countdown on the resend button. Only one dialog is tracked at a time, because each
 * showSheet call overwrites the fields, and dismissDialog and clearDataDialog act on whichever
 * dialog was shown last. The context must be an Activity that is also an RxAppCompatActivity, as
 * the two casts require.
 */
package com.pelterel.yueyou.tongxing.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import com.pelterel.yueyou.tongxing.bean.api.ErrorInfo;
import com.pelterel.yueyou.tongxing.bean.api.SimpleApi;
import com.pelterel.yueyou.tongxing.http.HttpManager;
import com.pelterel.yueyou.tongxing.http.HttpPrarmsUtils;
import com.pelterel.yueyou.tongxing.http.HttpService;
import com.pelterel.yueyou.tongxing.listener.HttpOnNextListener;
import com.pelterel.yueyou.tongxing.tools.ToastUtils;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.view.NumberInputView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;

public class VerificationCodeDialog {
    private static Dialog dlg;
    private static TextView tv_code_dialog_get;
    private static NumberInputView niv_code_dialog_code;
    private static Context currContext;
    private static String currPhone;
    /**
     * Seconds left in the resend countdown. codeHandler lowers it and resets it to 60 when it runs
     * out, and a successful send also resets it.
     */
    private static int count = 60;

    public interface OnActionSheetSelected {
        void onClick(String phone, String code);
    }

    private VerificationCodeDialog() {
    }

    public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
            DialogInterface.OnCancelListener cancelListener,final String phone) {
        dlg = new Dialog(context, R.style.dialog);
        currContext = context;
        currPhone = phone;
        LinearLayout layout = (LinearLayout) ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_verification_code, null);
        WindowManager m = ((Activity) context).getWindowManager();
        Window win = dlg.getWindow();
        Display d = m.getDefaultDisplay();
        win.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        //设置弹出框宽度
        WindowManager.LayoutParams p = dlg.getWindow().getAttributes();
        // The dialog is 80% of the display width, so a 1080 px display gives 864 px.
        p.width = (int) (d.getWidth() * 0.8);
        dlg.getWindow().setAttributes(p);
        //初始化界面
        ImageView iv_code_dialog_close = (ImageView) layout.findViewById(R.id.iv_code_dialog_close);
        TextView tv_code_dialog_phone = (TextView) layout.findViewById(R.id.tv_code_dialog_phone);
        tv_code_dialog_get = (TextView) layout.findViewById(R.id.tv_code_dialog_get);
        niv_code_dialog_code = (NumberInputView) layout.findViewById(R.id.niv_code_dialog_code);
        tv_code_dialog_phone.setText(phone);
        tv_code_dialog_get.setText(R.string.get_validation_code);
        // The resend button starts disabled because a request goes out right away; the error path
        // or the end of the countdown enables it again.
        tv_code_dialog_get.setEnabled(false);
        getCode();
        iv_code_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        tv_code_dialog_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tools.isFastClick filters out rapid repeat taps, so a burst of taps sends only
                // one request.
                if (!Tools.isFastClick()) {
                    getCode();
                }
            }
        });
        niv_code_dialog_code.setOnInputFinishListener(new NumberInputView.OnInputFinishListener() {
            @Override
            public void onInputFinish(String code) {
                // Called once the NumberInputView reports a finished code, and passes along the
                // phone given to showSheet.
                actionSheetSelected.onClick(phone, code);
            }
        });
        Window w = dlg.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.gravity = Gravity.CENTER;
        dlg.onWindowAttributesChanged(lp);
        // Tapping outside does not close the dialog, but a back-key cancel still reaches
        // cancelListener when one is given.
        dlg.setCanceledOnTouchOutside(false);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.dismiss();
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    private static void getCode() {
        HttpManager manager = HttpManager.getInstance();
        // The request reads the static currContext and currPhone, so it always targets the dialog
        // opened most recently, and a progress indicator shows while it runs.
        SimpleApi<String> api = new SimpleApi<String>(codeListener, (RxAppCompatActivity) currContext) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl("https://api.example:8080/p/login/");
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("mobile", currPhone);
                return methods.getSMSCode(build.getParmsRequestBody(false));
            }
        };
        manager.doHttpDeal(api, currContext);
    }

    static HttpOnNextListener<String> codeListener = new HttpOnNextListener<String>() {
        @Override
        public void onNext(String result) {
            // Clearing pending ticks first stops two countdowns from running at once if a send
            // succeeds mid-countdown; the message sent right after starts a new one.
            codeHandler.removeMessages(0);
            count = 60;
            codeHandler.sendEmptyMessage(0);
            ToastUtils.showToast("验证码发送成功");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
            // A failure starts no countdown, so the button is enabled again at once for another
            // try.
            tv_code_dialog_get.setText(R.string.get_validation_code);
            tv_code_dialog_get.setEnabled(true);
        }
    };
    private static Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick lowers the count first, so the first tick shows 59 and later ticks come a
            // second apart. The tick that reaches 0 enables the button again, about 59 seconds
            // after the send.
            --count;
            if (count > 0) {
                tv_code_dialog_get.setText(count + "秒后重发");
                tv_code_dialog_get.setEnabled(false);
                codeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                // The countdown is over: the label is restored, resending is enabled and count is
                // ready for the next round.
                tv_code_dialog_get.requestFocus();
                count = 60;
                tv_code_dialog_get.setText(R.string.get_validation_code);
                tv_code_dialog_get.setEnabled(true);
            }
        }
    };

    public static void dismissDialog() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }

    public static void clearDataDialog() {
        if (dlg != null) {
            if (niv_code_dialog_code != null) {
                // Clears the typed digits through the view's own clearData, and only once a dialog
                // has been shown.
                niv_code_dialog_code.clearData(niv_code_dialog_code.getCurrentNumber());
            }
        }
    }
}
