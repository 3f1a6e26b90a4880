package com.galvonex.accessibilitysdk.accessibility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * Polls on the main thread until the app's accessibility service is on, then runs the callback
 * once. start() again restarts the polling.
 */
public class AccessibilityStateChecker {
    private static final long CHECK_INTERVAL = 500;

    private final Runnable mOnOpened;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mAppContext = null;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            // Runs the callback once and stops polling; while the service stays off it polls with
            // no time limit.
            if (AccessibilityUtil.isAccessibilitySettingsOn(mAppContext)) {
                mOnOpened.run();
            } else {
                mHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public AccessibilityStateChecker(Runnable onOpened) {
        mOnOpened = onOpened;
    }

    public void start(Context context) {
        mAppContext = context.getApplicationContext();
        // Removing first keeps a single poll running when start() is called twice.
        mHandler.removeCallbacks(mCheck);
        mHandler.postDelayed(mCheck, CHECK_INTERVAL);
    }
}
