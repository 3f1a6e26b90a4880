package com.dornemex.eas.eclite.ui.utils;

import android.util.Log;

/**
 * Log output of the eclite code.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
