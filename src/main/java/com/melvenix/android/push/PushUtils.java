package com.melvenix.android.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Push and message helpers.
 */
public class PushUtils {

    private static final String TAG = "PushUtils";

    /**
     * Writes a message-handling trace to the log.
     */
    public static void logcat(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Stops fetching group lists over the push connection.
     */
    public static void stopGetGroupListService(Context context) {
        // context is not used; this closes the whole push connection, not only group-list
        // fetching.
        PushProxy.getInstance().close();
    }

    public static void stopGetCommonMsgService(Context context) {
        Intent intent = new Intent();
        // The service is named by class name; stopService does nothing when it is not running.
        intent.setClassName(context, "com.melvenix.android.push.GetCommonMsgService");
        context.stopService(intent);
    }

    /**
     * Restarts the connection in the mode just chosen (AppPrefs web-socket mode).
     */
    public static void switchWebsocketModeTask(boolean onlyClose) {
        // Closing first posts a "closed" event before the new attempt, even when nothing was
        // connected.
        PushProxy.getInstance().close();
        if (!onlyClose) {
            PushProxy.getInstance().startConnet();
        }
    }

    public static void userLogin() {
        // The kick-out flag is cleared first, or startConnet would return without trying.
        PushStatus.clearKickout();
        PushProxy.getInstance().startConnet();
    }

    public static void userLogOut() {
        PushProxy.getInstance().close();
    }

    public static void sendCmdPing() {
        PushProxy.getInstance().trySendMsg("{\"cmd\":\"ping\"}");
    }
}
