package com.galvonex.accessibilitysdk.coverView;

import android.content.Context;
import android.content.Intent;

/**
 * Called by AccessibilityManager for each close-system-dialogs broadcast (home key, recent apps).
 */
public interface IHomekeyReceiver {
    /**
     * Receives every reason; implementations check the reason extra themselves.
     */
    public void onHomekeyReceive(Context context, Intent intent);
}
