package com.dornemex.eas.eclite.ui.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.widget.Toast;

import com.dornemex.eas.eclite.ui.EContactApplication;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Application-context shortcuts for the eclite code: strings, toasts, dialogs, device facts.
 */
public class AndroidUtils {

    /**
     * The application context lets code without an activity load strings and show toasts.
     */
    public static Context appCtx() {
        return EContactApplication.getInstance();
    }

    public static String s(int resId) {
        return appCtx().getString(resId);
    }

    public static String s(int resId, Object... formatArgs) {
        return appCtx().getString(resId, formatArgs);
    }

    public static void toastShort(String text) {
        Toast.makeText(appCtx(), text, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(String text) {
        Toast.makeText(appCtx(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * Null or already closed cursors are skipped, so calling this twice does nothing more.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                // nothing more can be done with a cursor that fails to close
            }
        }
    }

    /**
     * Flags 0 only asks whether the package exists; no extra package details are loaded.
     */
    public static boolean isAppInstalledByPkg(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class Dialog {

        public static AlertDialog confirm(Context ctx, String title, String message, String positiveText,
                                          String negativeText, DialogInterface.OnClickListener positive,
                                          DialogInterface.OnClickListener negative) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(message)
                    .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative);
            // A null or blank title leaves the dialog without a title bar.
            if (!StringUtils.isStickBlank(title)) {
                builder.setTitle(title);
            }
            // show() builds and displays the dialog, so the returned dialog is already visible.
            return builder.show();
        }

        /**
         * One-button dialog; its callers pass the button text before the message.
         */
        public static AlertDialog alert(Context ctx, String title, String buttonText, String message,
                                        DialogInterface.OnClickListener listener) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(message)
                    .setPositiveButton(buttonText, listener);
            if (!StringUtils.isStickBlank(title)) {
                builder.setTitle(title);
            }
            return builder.show();
        }
    }

    public static class Image {

        public static byte[] bitmap2bytes(Bitmap bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality 100 is ignored and no pixels are lost.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
    }

    public static class System {

        private static final String DEVICE_ID_KEY = "device_id";

        /**
         * The Android id, or where the device has none, a random id kept in the app's preferences.
         */
        public static String genDeviceID() {
            // Some devices report no Android id; only then is the fallback below used.
            String id = Settings.Secure.getString(appCtx().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!StringUtils.isStickBlank(id)) {
                return id;
            }
            android.content.SharedPreferences sp = appCtx().getSharedPreferences("device", Context.MODE_PRIVATE);
            id = sp.getString(DEVICE_ID_KEY, null);
            // The random id is made once and then read back on every later call. commit() writes
            // it before returning.
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString(DEVICE_ID_KEY, id).commit();
            }
            return id;
        }

        public static String getVersionName() {
            try {
                return appCtx().getPackageManager().getPackageInfo(appCtx().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // "" when the app's own package cannot be looked up.
                return "";
            }
        }
    }
}
