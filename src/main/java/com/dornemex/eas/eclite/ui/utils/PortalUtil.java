package com.dornemex.eas.eclite.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Native (installed) apps of the app list: whether one is installed, and opening it.
 */
public class PortalUtil {

    private static PortalUtil instance;

    private final Context context;

    private PortalUtil(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is the one used; contexts passed later are ignored.
     */
    public static synchronized PortalUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PortalUtil(context);
        }
        return instance;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's launcher screen. Every app type opens the same way: the package's launch
     * intent.
     */
    public void startActivity(String packageName, int appType) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when the package has no launcher activity or is not installed; then nothing opens.
        if (intent == null) {
            return;
        }
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
