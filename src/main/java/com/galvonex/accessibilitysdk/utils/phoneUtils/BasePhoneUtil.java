/*
 * Holds Build.BRAND and Build.MODEL lowercased once, when the class loads, for the vendor checks
 * here, and passes phone-name lookups to the AccessibilityDirector singleton.
 */
package com.galvonex.accessibilitysdk.utils.phoneUtils;

import android.os.Build;

import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityDirector;

public class BasePhoneUtil {

    public final static String BRAND = Build.BRAND.toLowerCase();
    public final static String MODEL = Build.MODEL.toLowerCase();

    public static String getCurrentPhoneName() {
        return AccessibilityDirector.getInstance().getRomPhoneName();
    }

}
