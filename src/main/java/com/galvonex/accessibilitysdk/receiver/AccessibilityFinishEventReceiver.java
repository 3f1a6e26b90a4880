/*
 * Forwards a finish broadcast to the AccessibilityManager singleton when the action matches, and
 * ignores other actions.
 */
package com.galvonex.accessibilitysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvonex.accessibilitysdk.AccessibilityManager;

public class AccessibilityFinishEventReceiver extends BroadcastReceiver {

    private String RECEIVER_EVENT_FINISH = "com.galvonex.client.accessibility.finish";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calling equals on the constant makes a null action a non-match instead of an exception.
        if (RECEIVER_EVENT_FINISH.equals(action)) {
            AccessibilityManager.getInstance().dispatchAccessibilityEventReceiver();
        }
    }
}
