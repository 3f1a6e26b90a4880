/*
 * Finds the EMUI version from the ro.build.version.emui system property, then maps it to the
 * package and activity class names of the vendor's startup, permission and notification management
 * screens. Each of the five version checks stores its own flag, but all of them consult the single
 * sHasCheck flag. That flag is set when any check matches, or when isEmuiAndAbove20 runs. Once it
 * is set, every check returns its stored flag without reading the property again, so the order of
 * calls decides later answers. The name getters test versions from 4.x down to 3.0 and pick a
 * constant.
 */
package com.galvonex.accessibilitysdk.utils.phoneUtils;

import android.text.TextUtils;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

public class HuaweiUtil {

    private static final String HUAWEI_SYSTEMCLASS_STARTUP_ABOVE31 = "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity";
    private static final String HUAWEI_SYSTEMCLASS_NOTIFICATION_ABOVE30 = "com.huawei.notificationmanager.ui.NotificationManagmentActivity";
    private static final String HUAWEI_SYSTEMCLASS_STARTUP_BELOW30 = "com.huawei.systemmanager.optimize.bootstart.BootStartActivity";
    private static final String HUAWEI_SYSTEMPACKAGE = "com.huawei.systemmanager";
    private final static String HUAWEI_SYSTEMCLASS_PERMISSION_ABOVE30 = "com.huawei.permissionmanager.ui.MainActivity";
    /**
     * The property key that every version check reads; its value is compared against strings such
     * as "EmotionUI_3.1".
     */
    private static final String HUAWEI_SYSTEMPROPERTIES = "ro.build.version.emui";
    /**
     * Shared by all five checks. Example: on "EmotionUI_4.0", a first isEMUI20 call finds no match
     * and leaves this false, so a later isEMUI40 still reads the property and matches.
     */
    private static boolean sHasCheck         = false;
    private static boolean sIsEMUI20         = false;
    private static boolean sIsEMUI23         = false;
    private static boolean sIsEMUI30         = false;
    private static boolean sIsEMUI31         = false;
    private static boolean sIsEMUI40         = false;

    /**
     * 判断系统是否Emui2.0版本

     */

    public static boolean isEMUI20() {
        // If this is set, some check already matched or isEmuiAndAbove20 ran, so the stored flag
        // is returned as it is, even when it is false.
        if (sHasCheck) {
            return sIsEMUI20;
        } else {
            String ver = SystemProperties.get(HUAWEI_SYSTEMPROPERTIES, "");

            // An absent or empty property leaves every flag unchanged, so the next call reads it
            // again.
            if (!TextUtils.isEmpty(ver)) {
                // An exact match that ignores case: "EmotionUI_2.0.1" does not count.
                if(ver.equalsIgnoreCase("EmotionUI_2.0")){
                    sIsEMUI20   = true;
                    sHasCheck    = true;
                }
            }

            return sIsEMUI20;
        }
    }

    /**
     * 判断系统是否Emui2.3版本
     */

    public static boolean isEMUI23() {
        if (sHasCheck) {
            return sIsEMUI23;
        } else {
            String ver = SystemProperties.get(HUAWEI_SYSTEMPROPERTIES, "");

            if (!TextUtils.isEmpty(ver)) {
                if(ver.equalsIgnoreCase("EmotionUI_2.3")){
                    sIsEMUI23      = true;
                    sHasCheck       = true;
                }
            }

            return sIsEMUI23;
        }
    }

    /**
     * 判断系统是否Emui3.0版本
     */

    public static boolean isEMUI30() {
        if (sHasCheck) {
            return sIsEMUI30;
        } else {
            String ver = SystemProperties.get(HUAWEI_SYSTEMPROPERTIES, "");

            if (!TextUtils.isEmpty(ver)) {
                if(ver.equalsIgnoreCase("EmotionUI_3.0")){
                    sIsEMUI30  = true;
                    sHasCheck   = true;
                }
            }

            return sIsEMUI30;
        }
    }

    /**
     * 判断系统是否Emui3.1版本
     */
    public static boolean isEMUI31() {
        if (sHasCheck) {
            return sIsEMUI31;
        } else {
            String ver = SystemProperties.get(HUAWEI_SYSTEMPROPERTIES, "");

            if (!TextUtils.isEmpty(ver)) {
                if(ver.equalsIgnoreCase("EmotionUI_3.1")){
                    sIsEMUI31 = true;
                    sHasCheck  = true;
                }
            }
            return sIsEMUI31;
        }
    }

    /**
     * 判断系统是否Emui4.0版本
     */
    public static boolean isEMUI40() {
        if (sHasCheck) {
            return sIsEMUI40;
        } else {
            String ver = SystemProperties.get(HUAWEI_SYSTEMPROPERTIES, "");

            if (!TextUtils.isEmpty(ver)) {
                // Unlike the other checks this is a substring test, so "EmotionUI_4.1" and
                // "EmotionUI_4.0" both set the 4.0 flag.
                if(ver.contains("EmotionUI_4")){
                    sIsEMUI40 = true;
                    sHasCheck  = true;
                }
            }
            return sIsEMUI40;
        }
    }


    /**
     * 系统版本是否是 EMUI2.0 及以上

     */
    public static boolean isEmuiAndAbove20() {
        boolean isEmuiAbove20 = false;
        // On the first use, the checks run in order from 2.0 to 4.x, and || stops at the first
        // match.
        if (!sHasCheck) {
            if (isEMUI20() || isEMUI23() || isEMUI30() || isEMUI31() || isEMUI40()) {
                isEmuiAbove20 = true;
            }
            // Set even when nothing matched, so on a device with no EMUI property or an unlisted
            // version, all five checks return false from then on without reading the property.
            sHasCheck = true;
        } else if (sIsEMUI20 || sIsEMUI23 || sIsEMUI30 || sIsEMUI31 || sIsEMUI40) {
            isEmuiAbove20 = true;
        }

        return isEmuiAbove20;
    }

    /**
     * 系统版本是否是 EMUI3.0 及以上

     */
    public static boolean isEmuiAndAbove30() {
        // Depends on the shared cache: on a 2.0 device where isEMUI20 already matched, all three
        // calls return their stored false.
        return isEMUI30() || isEMUI31() || isEMUI40();
    }

    /**
     * 根据不同的系统版本获取 开机自启管理 所属的NAME
     */
    public static String getStartupPackageName(){
        // The result is HUAWEI_SYSTEMPACKAGE whichever branch runs, but the call still runs
        // isEMUI40 and possibly the others, and these can set the shared cache.
        String packageName = HUAWEI_SYSTEMPACKAGE;
        if(isEMUI40()){
            packageName = HUAWEI_SYSTEMPACKAGE;
        }else if(isEMUI31()){
            packageName = HUAWEI_SYSTEMPACKAGE;
        }else if(isEMUI30()){
            packageName = HUAWEI_SYSTEMPACKAGE;
        }
        return packageName;

    }


    /**
     * 根据不同的系统版本获取 权限管理 所属的CLASSNAME
     */
    public static String getPermissionClassName(){
        // Stays empty for EMUI 2.x and for unrecognised or absent versions.
        String className = "";
        if(isEMUI40()){
            className = HUAWEI_SYSTEMCLASS_PERMISSION_ABOVE30;
        }else if(isEMUI31()){
            className = HUAWEI_SYSTEMCLASS_PERMISSION_ABOVE30;
        }else if(isEMUI30()){
            className = HUAWEI_SYSTEMCLASS_PERMISSION_ABOVE30;
        }

        return className;

    }

    /**
     * 根据不同的系统版本获取 开机自启管理 所属的CLASSNAME
     */
    public static String getStartupClassName(){
        // Every branch overwrites this value: 4.x and 3.1 get the ABOVE31 activity, while 3.0 and
        // every other case get the BELOW30 activity.
        String className = HUAWEI_SYSTEMCLASS_STARTUP_ABOVE31;
        if(isEMUI40()){
            className = HUAWEI_SYSTEMCLASS_STARTUP_ABOVE31;
        }else if(isEMUI31()){
            className = HUAWEI_SYSTEMCLASS_STARTUP_ABOVE31;
        }else if(isEMUI30()){
            className = HUAWEI_SYSTEMCLASS_STARTUP_BELOW30;
        }else {
            className = HUAWEI_SYSTEMCLASS_STARTUP_BELOW30;
        }
        return className;

    }


    /**
     * 获取通知管理 所属的NAME
     */
    public static String getNotificationPackageName(){
        // Every branch assigns HUAWEI_SYSTEMPACKAGE, so the result never depends on the version
        // found.
        String packageName = "";
        if(isEMUI40()){
            packageName = HUAWEI_SYSTEMPACKAGE;
        }else if(isEMUI31()){
            packageName = HUAWEI_SYSTEMPACKAGE;
        }else if(isEMUI30()){
            packageName = HUAWEI_SYSTEMPACKAGE;
        }else{
            packageName = HUAWEI_SYSTEMPACKAGE;
        }
        return packageName;
    }

    /**
     * 获取通知管理 所属的CLASSNAME
     */
    public static String getNotificationClassName(){
        // Only 3.0, 3.1 and 4.x get the notification activity; any other case returns the empty
        // string.
        String className = "";
        if(isEMUI40()){
            className = HUAWEI_SYSTEMCLASS_NOTIFICATION_ABOVE30;
        }else if(isEMUI31()){
            className = HUAWEI_SYSTEMCLASS_NOTIFICATION_ABOVE30;
        }else if(isEMUI30()){
            className = HUAWEI_SYSTEMCLASS_NOTIFICATION_ABOVE30;
        }else{
            className = "";
        }
        return className;
    }

}
