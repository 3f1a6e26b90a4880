package com.galvonex.accessibilitysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvonex.accessibilitysdk.AccessibilityManager;

/**
 * Registered by AccessibilityManager for ACTION_CLOSE_SYSTEM_DIALOGS; hands each broadcast to the
 * registered home-key listeners.
 */
public class AccessibilityHomeKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gets every close-dialogs broadcast; the listeners filter for the home key.
        AccessibilityManager.getInstance().dispatchHomekeyReceiver(context, intent);
    }
}
