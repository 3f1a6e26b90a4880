/*
 * Stand-in for the Huawei Mobile Services push receiver (com.huawei.hms.support.api.push.PushReceiver
 * of the HMS push SDK), which no public registry serves and whose push service is not rebuilt. It
 * is a plain BroadcastReceiver with the callbacks the app overrides; nothing delivers HMS tokens,
 * messages or events on this host, so they are called only when something hands them over.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** Notification events the receiver is told about. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
