/*
 * Recognises OPPO devices from the brand, and reads the OPPO ROM version property to answer
 * version-prefix questions.
 */
package com.galvonex.accessibilitysdk.utils.phoneUtils;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

public class OppoUtil {
    private final static String sPhoneName = "oppo";

    public static boolean isOppo() {
        String phone = BasePhoneUtil.BRAND.toLowerCase();

        // BRAND is already lowercase, so the second toLowerCase does not change the result; "oppo"
        // may appear anywhere in the brand.
        return phone.contains(sPhoneName);
    }


   private  final static String sOppoModel="ro.build.version.opporom";     //oppo手机系统版本名称，  V2.0、V2.1

    public static String getOppoRom() {
        String phone = SystemProperties.get(sOppoModel, "");
        return phone;
    }

    public static boolean isOppo2_0Above3_0Below() {
        // The value is lowercased before the prefix test, so "V2.1" becomes "v2.1" and passes.
        // That same value also passes isOppo2_1. An empty property fails all three version checks.
        String phone = SystemProperties.get(sOppoModel, "").toLowerCase();
        return phone.startsWith("v2");
    }

    public static boolean isOppo2_1() {
        String phone = SystemProperties.get(sOppoModel, "").toLowerCase();
        return phone.startsWith("v2.1");
    }

    public static boolean isOppo3_0AndAbove() {
        String phone = SystemProperties.get(sOppoModel, "").toLowerCase();
        // Example: "V3.0" gives true here and false in the two v2 checks.
        return phone.startsWith("v3");
    }


}
