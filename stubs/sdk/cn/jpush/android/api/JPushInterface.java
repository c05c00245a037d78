// Stand-in for the JPush Android client, which no registry serves: its intent constants and registration id.
// No push service is reached; a push arrives as the broadcast JPush would send, with these actions and extras.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** The registration id: none is known here. */
    public static String getRegistrationID(Context context) {
        // Always the empty string here, whereas JPush returns the id the push service assigned to
        // this device once registration has finished.
        return "";
    }

    /**
     * Does nothing here; in JPush, init starts the push service and its registration.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }
}
