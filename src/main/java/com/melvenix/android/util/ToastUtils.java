package com.melvenix.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers. Toast.makeText needs a thread with a Looper, normally the main thread.
 */
public class ToastUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
