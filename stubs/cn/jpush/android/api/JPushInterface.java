// Stand-in for JPush's JPushInterface: no push service; the stopped state lives in a static field.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public class JPushInterface {

    /** The registration id this stand-in hands out (a real device gets one from the push service). */
    private static final String REGISTRATION_ID = "standin-jpush-regid";

    private static volatile boolean pushStopped;

    private JPushInterface() {
    }

    public static String getRegistrationID(Context context) {
        // A fixed id; JPush returns the one its push service assigns to the device.
        return REGISTRATION_ID;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
