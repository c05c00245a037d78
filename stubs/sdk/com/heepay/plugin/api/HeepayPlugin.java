// Stand-in for the Heepay payment plugin, which no registry serves. No payment service is reached: pay() answers
// "not paid" unless a test has called setNextResult, through the activity's onActivityResult as the plugin does.
package com.heepay.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class HeepayPlugin {
    /** Request code and result code the answer is delivered with. */
    public static final int REQUEST_CODE = 4128;
    public static final int RESULT_CODE = 4128;

    private static String nextRespCode;
    private static String nextRespMessage;

    /** For tests: the next pay() answers with this respCode ("1" = paid) and respMessage. Used once. */
    public static void setNextResult(String respCode, String respMessage) {
        nextRespCode = respCode;
        nextRespMessage = respMessage;
    }

    /** params: "tid,aid,bn,payType". Delivers respCode / respMessage extras to activity.onActivityResult. */
    public static void pay(final Activity activity, String params) {
        // params is ignored here; the real plugin pays for the order that params names, while here
        // only the preset answer comes back.
        final Intent data = new Intent();
        data.putExtra("respCode", nextRespCode != null ? nextRespCode : "-1");
        data.putExtra("respMessage", nextRespCode != null ? nextRespMessage : "支付取消");
        nextRespCode = null;
        nextRespMessage = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, REQUEST_CODE, RESULT_CODE, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
