package com.melvenix.android.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

/**
 * Device and view helpers.
 */
public class DeviceTool {

    private static View sClickView;
    private static int sClickCount;
    /**
     * One shared counter for all views: a click on another view, or a gap longer than intervalMs
     * since the first click, starts the count over.
     */
    private static long sFirstClickTime;

    /**
     * Counts clicks on the view; true on the count-th click within intervalMs of the first, which
     * starts the count over.
     */
    public static boolean isOnViewClickCount(View view, int count, int intervalMs) {
        // uptimeMillis does not jump when the wall clock is changed.
        long now = SystemClock.uptimeMillis();
        if (view != sClickView || now - sFirstClickTime > intervalMs) {
            sClickView = view;
            sClickCount = 0;
            sFirstClickTime = now;
        }
        if (++sClickCount >= count) {
            // Clearing the view makes the next click start a new count; a count of 1 or less is
            // met on the first click.
            sClickView = null;
            return true;
        }
        return false;
    }

    /**
     * Puts the cursor at the end of the edit's text.
     */
    public static void setEditTextIndex(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
