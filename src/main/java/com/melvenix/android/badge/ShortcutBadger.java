package com.melvenix.android.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Unread count on the app's launcher icon, sent to the launcher as the badge broadcast that
 * badge-aware launchers listen for.
 */
public class ShortcutBadger {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private final Context context;

    private ShortcutBadger(Context context) {
        this.context = context;
    }

    public static ShortcutBadger with(Context context) {
        return new ShortcutBadger(context);
    }

    /**
     * Sets the badge to count (0 clears it). An app without a launcher screen has no icon to mark.
     */
    public void count(int count) {
        // The launch intent names the launcher activity; its component is the icon the badge
        // belongs to.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        // With no launch intent or no component there is no icon, so nothing is sent.
        if (component == null) {
            return;
        }
        // The extras carry the count and the launcher component. A launcher that does not listen
        // for this action ignores the broadcast.
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(intent);
    }
}
