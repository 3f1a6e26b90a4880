package com.melvenix.android.ui.push;

import android.app.NotificationManager;
import android.content.Context;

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
            nm.cancelAll();
        }
    }
}
