/*
 * Shows messages in a centered toast built from the activity_toast layout, one toast at a time.
 * The single static toast field is shared by all three overloads. Each call first cancels the
 * toast the field still holds, then inflates a fresh view, sets the message text and replaces the
 * field. As a result, rapid calls show only the latest message instead of queueing them.
 */
package com.pelterel.yueyou.tongxing.tools;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelterel.yueyou.tongxing.R;
import com.pelterel.yueyou.tongxing.config.MyApplication;

public class ToastUtils {
    /**
     * Last toast shown by any overload; it is null until the first call, which is why cancelToast
     * checks it.
     */
    private static Toast toast;

    /**
     * The caller's context inflates the view and creates the toast; the other overloads use the
     * application instance instead.
     */
    public static void showToast(Context context, String message) {
        ToastUtils.cancelToast();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.activity_toast, null);
        TextView tv_toast_error = (TextView) toastView.findViewById(R.id.tv_toast_error);
        tv_toast_error.setText(message);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Using the application instance lets code without a context at hand show a toast.
     */
    public static void showToast(String message) {
        ToastUtils.cancelToast();
        LayoutInflater inflater = (LayoutInflater) MyApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.activity_toast, null);
        TextView tv_toast_error = (TextView) toastView.findViewById(R.id.tv_toast_error);
        tv_toast_error.setText(message);
        toast = new Toast(MyApplication.instance);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * 指定时间方式    只支持第1,0  Toast.LENGTH_SHORT（短）、Toast.LENGTH_LONG(长)
     */
    public static void showToast(String message, int durationTime) {
        ToastUtils.cancelToast();
        LayoutInflater inflater = (LayoutInflater) MyApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.activity_toast, null);
        TextView tv_toast_error = (TextView) toastView.findViewById(R.id.tv_toast_error);
        tv_toast_error.setText(message);
        toast = new Toast(MyApplication.instance);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(durationTime);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Dismisses the last toast, if there is one; the field keeps its reference until the next show
     * call replaces it.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

}
