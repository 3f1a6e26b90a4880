package com.dornemex.eas.eclite.ui.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that runs its action on a double tap: two clicks within DOUBLE_CLICK_TIME ms.
 */
public class OnDoubleClick implements View.OnClickListener {

    public interface DoubleClickAction {
        void doubleClickCallBack();
    }

    private static final long DOUBLE_CLICK_TIME = 300;

    private DoubleClickAction doubleClickAction;

    private long lastClickTime = 0;

    public void setDoubleClickAction(DoubleClickAction doubleClickAction) {
        this.doubleClickAction = doubleClickAction;
    }

    @Override
    public void onClick(View v) {
        // Uptime rather than wall-clock time, so a clock change between clicks cannot fake or
        // block a double tap.
        long now = SystemClock.uptimeMillis();
        if (lastClickTime > 0 && now - lastClickTime <= DOUBLE_CLICK_TIME) {
            // Reset to 0 so that a third quick click starts a new pair instead of firing again.
            lastClickTime = 0;
            if (doubleClickAction != null) {
                doubleClickAction.doubleClickCallBack();
            }
        } else {
            lastClickTime = now;
        }
    }
}
