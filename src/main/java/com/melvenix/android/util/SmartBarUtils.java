package com.melvenix.android.util;

import android.os.Build;
import android.view.View;

/**
 * Meizu's SmartBar (the bottom bar of Meizu phones).
 */
public class SmartBarUtils {

    /**
     * Hides the SmartBar on a Meizu phone; other phones have none and are left alone.
     */
    public static void hide(View decorView) {
        // Acts only when the manufacturer string matches, ignoring case. The system clears this
        // flag again on the next touch.
        if ("meizu".equalsIgnoreCase(Build.MANUFACTURER)) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
