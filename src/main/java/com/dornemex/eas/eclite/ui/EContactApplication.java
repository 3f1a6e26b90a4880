package com.dornemex.eas.eclite.ui;

import android.app.Application;

/**
 * The app's one Application: the manifest names it.
 */
public class EContactApplication extends Application {

    private static EContactApplication instance;
    /**
     * A single flag: the last activityResumed or activityPaused call wins.
     */
    private static boolean activityVisible;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before DefendService is started, so getInstance is already non-null by then.
        instance = this;
        com.melvenix.android.service.defendservice.DefendService.startService();
    }

    public static EContactApplication getInstance() {
        return instance;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
