// Stand-in for the JPush SDK's JPushInterface (no registry serves it): push is never set up,
// init and setDebugMode do nothing and the device reports itself unregistered (empty registration id).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
