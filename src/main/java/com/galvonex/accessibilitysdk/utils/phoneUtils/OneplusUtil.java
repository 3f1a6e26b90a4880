/*
 * Decides whether the device is a OnePlus phone, and supplies the fixed package and activity names
 * of its autorun management screen.
 */
package com.galvonex.accessibilitysdk.utils.phoneUtils;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

public class OneplusUtil {
    private final static String sPhoneName = "oneplus";

    public static boolean isOneplus() {
        boolean result = false;
        // BRAND is already lowercase, so this substring test matches any case of "oneplus" within
        // the brand; only when it fails does the code fall back to the system property lookup.
        if (BasePhoneUtil.BRAND.contains(sPhoneName)) {
            result = true;
        } else {
            String phone = SystemProperties.get(BasePhoneUtil.BRAND, "");
            result = sPhoneName.equalsIgnoreCase(phone);
        }
        return result;
    }


    public static String getOneplusRom() {
        String phone = SystemProperties.get(BasePhoneUtil.MODEL, "");
        return phone;
    }

    public static String getStartupPackageName(){
        return "com.oneplus.security";
    }

    public static String getStartupClassName(){
        return "com.oneplus.security.autorun.AutorunMainActivity";
    }
}
