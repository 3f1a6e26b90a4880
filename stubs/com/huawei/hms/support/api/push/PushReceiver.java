/*
 * Stand-in for the Huawei Mobile Services push receiver (com.huawei.hms.support.api.push.PushReceiver
 * of the HMS push SDK), which no public registry serves and whose push service is not rebuilt. It
 * is a plain BroadcastReceiver with the callbacks the app overrides: it turns the push service's
 * broadcasts into those callbacks (a token to onToken, a message to onPushMsg, a notification
 * event to onEvent). Nothing sends them on this host by itself.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    /** A device token: extra EXTRA_TOKEN, with the rest of the extras (belongId) as they come. */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    /** A pass-through message: extra EXTRA_MESSAGE (bytes). */
    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    /** A notification event: extra EXTRA_EVENT (an Event name), with the rest of the extras (pushMsg). */
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";

    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_EVENT = "event_type";

    /** Notification events the receiver is told about. */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            onPushMsg(context, extras.getByteArray(EXTRA_MESSAGE), extras);
        } else if (ACTION_EVENT.equals(intent.getAction())) {
            onEvent(context, Event.valueOf(extras.getString(EXTRA_EVENT, Event.NOTIFICATION_OPENED.name())), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
