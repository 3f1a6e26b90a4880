package com.melvenix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.melvenix.android.config.MelvenixApplication;

import java.util.UUID;

/**
 * Application-context shortcuts of the app core.
 */
public class AndroidUtils {

    public static Context appCtx() {
        return MelvenixApplication.getContext();
    }

    /**
     * Strings come from the application context, not from any activity.
     */
    public static String s(int resId) {
        return appCtx().getString(resId);
    }

    public static String s(int resId, Object... formatArgs) {
        return appCtx().getString(resId, formatArgs);
    }

    public static String getResourceString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getUUID() {
        // A new random UUID on each call, in the 36-character dashed form.
        return UUID.randomUUID().toString();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(appCtx().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Whether an app with this package name is installed.
     */
    public static boolean hasPackage(String packageName) {
        try {
            // Flags 0 ask for the bare package info; only whether the lookup throws matters.
            appCtx().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class Screen {

        /**
         * Width and height of the screen in pixels.
         */
        public static int[] getDisplay() {
            DisplayMetrics dm = appCtx().getResources().getDisplayMetrics();
            // Index 0 is the width, index 1 the height.
            return new int[]{dm.widthPixels, dm.heightPixels};
        }
    }
}
