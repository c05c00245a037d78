/*
 * Handles JPush broadcasts by logging every extras bundle, parsing the custom extra JSON into a
 * JpushMessageResult and then acting on the broadcast's action. A received notification of type
 * "1" stores a departure message in the local message store and rebroadcasts the parsed result
 * under ACTION_TRIP_STATUS for in-app listeners. An opened notification starts HomeActivity
 * carrying the result. A registration broadcast saves the registration id in the application.
 */
package com.pelterel.yueyou.tongxing.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pelterel.yueyou.tongxing.bean.result.JpushMessageResult;
import com.pelterel.yueyou.tongxing.config.MyApplication;
import com.pelterel.yueyou.tongxing.tools.DebugUtility;
import com.pelterel.yueyou.tongxing.tools.Tools;
import com.pelterel.yueyou.tongxing.ui.activity.HomeActivity;

/**
 * 自定义接收器
 *
 */
public class MyJPushReceiver extends BroadcastReceiver {


    /**
     * Action of the internal broadcast sent for type "1" notifications; the parsed result travels
     * in the "newStatus" extra.
     */
    public static final String ACTION_TRIP_STATUS = "push.broadcast.action.trip.status";
    @Override
    public void onReceive(Context context, Intent intent) {

        DebugUtility.showLog("MyReceiver1===" + intent.getAction() + ", extras: " + printBundle(intent.getExtras()));
        // Any exception from here on, such as absent extras, malformed JSON or a null parsed
        // result, is caught below and the broadcast is dropped without effect.
        try {
            DebugUtility.showLog("推送EXTRA:" + intent.getExtras().getString(JPushInterface.EXTRA_EXTRA));
            Gson gson = new Gson();
            JpushMessageResult jmr = gson.fromJson(intent.getExtras().getString(JPushInterface.EXTRA_EXTRA), JpushMessageResult.class);
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

                if (jmr.getExtrasparam().getType().equals("1")) {
                    MyApplication.instance.dao.insertMessage("您订购的车次已经发车，请做好上车准备", "" + Tools.getRealTimeSecond());
                    Intent i = new Intent(ACTION_TRIP_STATUS);
                    i.putExtra("newStatus", jmr);
                    context.sendBroadcast(i);
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Intent i = new Intent(context, HomeActivity.class);
                i.putExtra("newOrder", jmr);
                // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP
                // reuses an existing HomeActivity in the task by finishing the activities above
                // it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                //获取RegistrationID
                MyApplication.instance.saveRegistrationId(intent.getExtras().getString(JPushInterface.EXTRA_REGISTRATION_ID));
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds one log line per extra, reading the notification id as an int and the connection flag
     * as a boolean because those keys hold non-String values.
     */
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
