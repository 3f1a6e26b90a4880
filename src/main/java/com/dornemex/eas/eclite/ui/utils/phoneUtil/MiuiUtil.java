/*
 * Detects a MIUI ROM and its major version from system properties, and switches MIUI's dark status
 * bar mode through reflection. The version name is read once, when the class loads, through
 * SystemProperties.get. Every version flag is derived from that one string, so the getters return
 * fixed values for the life of the process. A null or empty property means not MIUI, and then
 * every flag is false.
 */
package com.dornemex.eas.eclite.ui.utils.phoneUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiUtil {
    private static final String MIUI_VERSION_STR = SystemProperties.get("ro.miui.ui.version.name", null);

    public static String VERSION_8010 = "v8.0.1.0";
    public static String VERSION_8020 = "v8.0.2.0";
    public static String VERSION_8030 = "v8.0.3.0";

    private static final boolean IS_MIUI_ROM = !TextUtils.isEmpty(MIUI_VERSION_STR);
    /**
     * Exact, case-sensitive match, so a name such as V9 or a lowercase v8 leaves all four version
     * flags false.
     */
    private static final boolean IS_MIUI_V5 = "V5".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V6 = "V6".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V7 = "V7".equals(MIUI_VERSION_STR);
    private static final boolean IS_MIUI_V8 = "V8".equals(MIUI_VERSION_STR);

    public static boolean isMiui() {
        return IS_MIUI_ROM;
    }

    public static boolean isMiuiV5() {
        return IS_MIUI_V5;
    }

    public static boolean isMiuiV6() {
        return IS_MIUI_V6;
    }

    public static boolean isMiuiV7() {
        return IS_MIUI_V7;
    }

    public static boolean isMiuiV8() {
        return IS_MIUI_V8;
    }

    /**
     * Because only the V7 and V8 flags are checked, a later name such as V9 returns false here and
     * in isAboveMiuiV7.
     */
    public static boolean isMiuiV7AndAbove() {
        return isMiuiV7() || isMiuiV8();
    }

    public static String getMiuiVersion() {
        return MIUI_VERSION_STR;
    }

    /**
     *
     *@return MIUI版本为V7或V8
     */
    public static boolean isAboveMiuiV7() {
        return isMiuiV7() || isMiuiV8();
    }

    public static boolean isMiui(String version) {
        boolean result = false;
        if (isMiui()) {
            String value = SystemProperties.get("ro.build.version.incremental", null);
            if (!TextUtils.isEmpty(value) && value.toLowerCase().startsWith(version)) {
                result = true;
            }
        }
        return result;
    }

    /**
     *
     * @param activity activity
     * @param darkmode 是否开启深色状态栏
     * @return true表示设置成功
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Looks up the dark mode flag and the window's setExtraFlags method by reflection, then
        // calls it with the flag or 0 first and the flag second; any exception, such as the class
        // being absent on another ROM, prints the trace and returns false.
        boolean result = true;
        Class clazz = activity.getWindow().getClass();
        try {
            @SuppressLint("PrivateApi") Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            @SuppressLint("PrivateApi") Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
