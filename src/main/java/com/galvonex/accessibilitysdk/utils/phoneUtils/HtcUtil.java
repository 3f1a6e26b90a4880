/*
 * Reads SystemProperties with BasePhoneUtil.BRAND as the key and an empty default, and reports
 * whether the value equals "htc" in any case; getHtcRom returns the value read with
 * BasePhoneUtil.MODEL as the key.
 */
package com.galvonex.accessibilitysdk.utils.phoneUtils;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

public class HtcUtil {
    private final static String sPhoneName = "htc";

    public static boolean isHtc() {
        String phone = SystemProperties.get(BasePhoneUtil.BRAND, "");

        // An empty lookup result gives false, because "" never equals "htc".
        return sPhoneName.equalsIgnoreCase(phone);
    }

    public static String getHtcRom() {
        String phone = SystemProperties.get(BasePhoneUtil.MODEL, "");
        return phone;
    }
}
