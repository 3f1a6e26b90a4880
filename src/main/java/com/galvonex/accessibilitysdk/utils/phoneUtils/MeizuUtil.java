/*
 * Reports whether the SystemProperties value read with BasePhoneUtil.BRAND as the key equals
 * "meizu" in any case; getMeizuRom returns the value read with BasePhoneUtil.MODEL as the key.
 */
package com.galvonex.accessibilitysdk.utils.phoneUtils;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

public class MeizuUtil {
    private final static String sPhoneName = "meizu";

    public static boolean isMeizu() {
        String phone = SystemProperties.get(BasePhoneUtil.BRAND, "");

        // An empty default result gives false.
        return sPhoneName.equalsIgnoreCase(phone);
    }

    public static String getMeizuRom() {
        String phone = SystemProperties.get(BasePhoneUtil.MODEL, "");
        return phone;
    }
}
