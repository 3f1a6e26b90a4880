package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast shortcuts. They may be called from any thread; the toasts show on the main thread.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        onMain(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(Context context, int resId) {
        onMain(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    public static void showLong(Context context, CharSequence message) {
        onMain(() -> Toast.makeText(context, message, Toast.LENGTH_LONG).show());
    }

    public static void showLong(Context context, int resId) {
        onMain(() -> Toast.makeText(context, resId, Toast.LENGTH_LONG).show());
    }

    /**
     * Runs inline on the main thread, so toasts from the main thread show in call order. Other
     * threads post to the main looper and return before the toast is made.
     */
    private static void onMain(Runnable show) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
