package com.melvenix.android.ui.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.melvenix.client.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Unread count on the launcher icon of Xiaomi (MIUI) phones, which take it from a notification
 * of the app.
 */
public class AddIconBadge {

    /**
     * A fixed id, so each call replaces the previous badge notification and cancel finds it.
     */
    private static final int BADGE_NOTIFICATION_ID = 0x6d6975;

    /**
     * On a Xiaomi phone, posts a notification that opens launchClass and carries count as the
     * icon's badge; a count of 0 removes it. Other phones are left alone.
     */
    public static void xiaoMiIconBadge(Context context, Class<?> launchClass, int count) {
        if (!"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Zero or a negative count cancels the notification, which removes the badge.
        if (count <= 0) {
            nm.cancel(BADGE_NOTIFICATION_ID);
            return;
        }
        // Same request code and intent on every call, so the same PendingIntent is reused.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, launchClass),
                PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(String.valueOf(count))
                .setContentIntent(pi)
                .build();
        // If the field or method is missing or the call throws, nothing is posted, so no
        // notification ever appears without its badge.
        try {
            // MIUI's own field; other ROMs have none.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, count);
        } catch (Exception e) {
            return;
        }
        nm.notify(BADGE_NOTIFICATION_ID, notification);
    }
}
