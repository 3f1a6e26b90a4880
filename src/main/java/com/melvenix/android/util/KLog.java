package com.melvenix.android.util;

import android.util.Log;

/**
 * 调试日志
 */
public class KLog {

    public static void d(String tag, String msg) {
        // Passes straight to Log.d, adding no tag or level filtering of its own.
        Log.d(tag, msg);
    }
}
