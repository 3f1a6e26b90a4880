package com.melvenix.android.push;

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
}
