package com.melvenix.android.ui.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melvenix.client.R;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The app's status-bar notifications.
 */
public class NotificationManagerUtil {

    /**
     * The user is back in the app: its notifications leave the status bar.
     */
    public static void cancelIconOnStatus() {
        NotificationManager nm = (NotificationManager) MelvenixApplication.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // cancelAll removes every notification of this app, not only those from
            // showCommmonNotification.
            nm.cancelAll();
        }
    }

    /** Channel of the app's plain notifications (Android 8 and later need one). */
    private static final String COMMON_CHANNEL_ID = "common";

    /**
     * Not kept across process restarts: numbering starts again at 1001.
     */
    private static int sCommonNotificationId = 1000;

    /**
     * Posts a notification titled with the app name and showing text. Tapping it opens intent
     * (an activity); deleteIntent, when given, is started as a broadcast when the user clears it.
     */
    public static void showCommmonNotification(Context context, int iconRes, String text, Intent intent, Intent deleteIntent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        // The first id is 1001. The id also serves as the request code of both PendingIntents, so
        // each notification keeps its own intents despite FLAG_UPDATE_CURRENT.
        int id = ++sCommonNotificationId;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every post is allowed: a channel that already exists is not created
            // twice.
            nm.createNotificationChannel(new NotificationChannel(COMMON_CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, COMMON_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconRes)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            // Apps targeting Android 12 must state mutability, hence FLAG_IMMUTABLE.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        if (deleteIntent != null) {
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, id, deleteIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, builder.build());
    }
}
