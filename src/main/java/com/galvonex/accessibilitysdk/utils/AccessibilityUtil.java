/*
 * Static facade over the AccessibilityDirector and PermissionDirector singletons, plus locale, SDK
 * and secure-settings checks. Each check method gives the caller's Context to the relevant
 * director and then asks whether the device's ROM has a matching configuration. A true answer is
 * kept in a static flag so later calls skip the director, while a false answer is recomputed every
 * time. The getter methods read package, class and phone names straight from the directors.
 */
package com.galvonex.accessibilitysdk.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityDirector;
import com.galvonex.accessibilitysdk.permissionManager.PermissionDirector;

import java.util.Locale;

public class AccessibilityUtil {
    /**
     * API level 16; devices below it fail the accelerate check.
     */
    private static final int ACCESSIBILITY_ENABLE_SDK_VERSION = 16;

    /**
     * Joined with the app's own package name to form the entry looked for in the enabled
     * accessibility services list.
     */
    private static final String ACCESSIBILITY_SERVICE = "com.melvenix.android.service.permission.PermissionAccessibilityService";
    private static final int ACCESSIBILITY_ENABLED = 1;

    private static final String LANGUAGE_ZHCN = "zh_CN";

    /**
     * Cache for the auto-open answer; once it is true, it stays true for the life of the process.
     */
    private static boolean mIsAllowAutoOpenPermission = false;

    /**
     * Per-permission caches with the same rule: only true is kept, so false leads to a fresh
     * director query on the next call.
     */
    private static boolean mIsAllowManualOpenStartupPermission = false;
    private static boolean mIsAllowManualOpenNotificationPermission = false;
    private static boolean mIsAllowManualOpenScreenLockPermission = false;
    private static boolean mIsAllowManualOpenToastWindowPermission = false;
    private static boolean mIsAllowManualOpenCalendarPermission = false;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True only for a zh_CN locale on API 16 or later.
     */
    public static boolean isAccelerateEnable(Context context) {
        return isLanguageZhCH(context) && !isSdkUnder16();
    }

    public static boolean isSdkUnder16() {
        return getSdkVersion() < ACCESSIBILITY_ENABLE_SDK_VERSION;
    }

    /**
     * Uses the single Configuration.locale of the app's resources.
     */
    private static Locale getPhoneLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.locale;
    }

    /**
     * Builds "language_country" and compares it case-sensitively, so zh with CN gives "zh_CN" and
     * passes, while zh with TW gives "zh_TW" and fails. The resources locale is used only when the
     * default locale is null.
     */
    public static boolean isLanguageZhCH(Context context) {
        Locale locale = Locale.getDefault();
        if (locale == null) {
            locale = getPhoneLocale(context);
        }

        if (locale != null) {
            String language = locale.getLanguage() + "_" + locale.getCountry();
            if (language != null && language.equals(LANGUAGE_ZHCN)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when accessibility is switched on globally and this app's service is among the
     * enabled services. A null context or an absent setting returns false.
     */
    public static boolean isAccessibilitySettingsOn(Context mContext) {
        int accessibilityEnabled = 0;
        boolean bRet = false;
        if (mContext == null) {
            return false;
        }
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        String packageName = mContext.getPackageName();
        // Entries in ENABLED_ACCESSIBILITY_SERVICES have the form package/class, so the expected
        // entry is built the same way, e.g. "com.example.app/" followed by the service class.
        String serviceStr = packageName + "/" + ACCESSIBILITY_SERVICE;
        if (accessibilityEnabled == ACCESSIBILITY_ENABLED) {
            String settingValue = Settings.Secure.getString(
                    mContext.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                // The setting is a colon-separated list; each entry is compared ignoring case, and
                // the first match ends the scan.
                TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(
                        ':');
                splitter.setString(settingValue);
                while (splitter.hasNext()) {
                    String accessabilityService = splitter.next();
                    if (accessabilityService
                            .equalsIgnoreCase(serviceStr)) {
                        bRet = true;
                        break;
                    }
                }
            }
        }
        return bRet;
    }

    /**
     * Runs the same director query as isAllowAutoPermissionRom.
     */
    public static boolean isAllowAutoStartupRom() {
        return AccessibilityDirector.getInstance().hasRomConfig();
    }

    // 判断手机是否支持自动弹框申请权限
    public static boolean isAllowAutoOpenPermission(Context context) {
        // Because the true answer is cached here, a later call cannot turn it back to false.
        if (mIsAllowAutoOpenPermission) {
            return mIsAllowAutoOpenPermission;
        }
        // The context reaches the director before the ROM query below runs.
        AccessibilityDirector.getInstance().setContext(context);
        // Needs both the locale/SDK check and an auto ROM configuration.
        mIsAllowAutoOpenPermission = isAccelerateEnable(context) && isAllowAutoPermissionRom();
        return mIsAllowAutoOpenPermission;
    }

    public static boolean isAllowManualOpenStartupPermission(Context context) {
        if(mIsAllowManualOpenStartupPermission) {
            return mIsAllowManualOpenStartupPermission;
        }
        // Each manual check follows the same order: pass the context, query the director, and
        // cache only a true result.
        PermissionDirector.getInstance().setContext(context);
        mIsAllowManualOpenStartupPermission = isAllowManualStartupRom();
        return mIsAllowManualOpenStartupPermission;
    }

    // NotificationService
    public static boolean isAllowManualOpenNotificationPermission(Context context) {
        if(mIsAllowManualOpenNotificationPermission) {
            return mIsAllowManualOpenNotificationPermission;
        }
        PermissionDirector.getInstance().setContext(context);
        mIsAllowManualOpenNotificationPermission = isAllowManualNotificationRom();
        return mIsAllowManualOpenNotificationPermission;
    }

    // ScreenLock
    public static boolean isAllowManualOpenScreenLockPermission(Context context) {
        if(mIsAllowManualOpenScreenLockPermission) {
            return mIsAllowManualOpenScreenLockPermission;
        }
        PermissionDirector.getInstance().setContext(context);
        mIsAllowManualOpenScreenLockPermission = isAllowManualScreenLockRom();
        return mIsAllowManualOpenScreenLockPermission;
    }

    // ToastWindow
    public static boolean isAllowManualOpenToastWindowPermission(Context context) {
        if(mIsAllowManualOpenToastWindowPermission) {
            return mIsAllowManualOpenToastWindowPermission;
        }
        PermissionDirector.getInstance().setContext(context);
        mIsAllowManualOpenToastWindowPermission = isAllowManualToastWindowRom();
        return mIsAllowManualOpenToastWindowPermission;
    }

    // Calendar
    public static boolean isAllowManualOpenCalendarPermission(Context context) {
        if(mIsAllowManualOpenCalendarPermission) {
            return mIsAllowManualOpenCalendarPermission;
        }
        PermissionDirector.getInstance().setContext(context);
        // Calendar is identified by index 7 and queried through hasPermissionRomConfig, whereas
        // isAllowManualCalendarRom calls hasRomConfig.
        mIsAllowManualOpenCalendarPermission = isAllowManualPermissionRom(7);
        return mIsAllowManualOpenCalendarPermission;
    }

    public static boolean isAllowAutoPermissionRom() {
        return AccessibilityDirector.getInstance().hasRomConfig();
    }

    public static boolean isAllowManualStartupRom() {
        return PermissionDirector.getInstance().hasStartupRomConfig();
    }

    public static boolean isAllowManualNotificationRom() {
        return PermissionDirector.getInstance().hasNotificationRomConfig();
    }

    public static boolean isAllowManualCalendarRom() {
        return PermissionDirector.getInstance().hasRomConfig(7);
    }

    public static boolean isAllowManualScreenLockRom() {
        return PermissionDirector.getInstance().hasScreenLockRomConfig();
    }

    public static boolean isAllowManualToastWindowRom() {
        return PermissionDirector.getInstance().hasToastWindowRomConfig();
    }

    public static boolean isAllowManualPermissionRom(int permission) {
        return PermissionDirector.getInstance().hasPermissionRomConfig(permission);
    }

    // 手动打开的PackageName
    public static String getManualStartupPackageName() {
        // Unlike the check methods, the plain getters do not pass a Context to the director.
        return PermissionDirector.getInstance().getStartupPackageName();
    }

    // 手动打开的ActivityName
    public static String getManualStartupClassName() {
        return PermissionDirector.getInstance().getStartupClassName();
    }

    public static String getmanualNotificationPackageName() {
        return PermissionDirector.getInstance().getNotificationPackageName();
    }

    public static String getManualNotificationClassName() {
        return PermissionDirector.getInstance().getNotificationClassName();
    }

    // 自动加速的PackageName
    public static String getAccessibilityPackageName() {
        return AccessibilityDirector.getInstance().getIntentPackageName();
    }

    // 自动加速的ActivityName
    public static String getAccessibilityClassName() {
        return AccessibilityDirector.getInstance().getIntentActivityName();
    }

    // AccessibilityDirector
    public static String getAccessibilityPhoneNameFromAuto(Context context) {
        // The context is set before the auto configuration's phone name is read, as in the check
        // methods.
        AccessibilityDirector.getInstance().setContext(context);
        return AccessibilityDirector.getInstance().getRomPhoneName();
    }

    // PermissionDirector
    public static String getAccessibilityPhoneNameFromManual(Context context) {
        // The context is set before the manual configuration's phone name is read.
        PermissionDirector.getInstance().setContext(context);
        return PermissionDirector.getInstance().getPhoneName();
    }

    public static String getManualScreenLockPackageName() {
        return PermissionDirector.getInstance().getScreenLockPackageName();
    }

    public static String getManualScreenLockClassName() {
        return PermissionDirector.getInstance().getScreenLockClassName();
    }

    public static String getManualToastWindowPackageName() {
        return PermissionDirector.getInstance().getToastWindowPackageName();
    }

    public static String getManualToastWindowClassName() {
        return PermissionDirector.getInstance().getToastWindowClassName();
    }
}
