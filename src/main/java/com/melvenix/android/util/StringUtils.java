package com.melvenix.android.util;

/**
 * String checks of the app core; the rules are the eclite ones.
 */
public class StringUtils {

    /**
     * Only delegates, so any change to these rules belongs in the eclite class.
     */
    public static boolean isStickBlank(String str) {
        return com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(str);
    }

    public static boolean isBlank(String str) {
        return com.dornemex.eas.eclite.ui.utils.StringUtils.isBlank(str);
    }

    public static boolean hasText(String str) {
        return com.dornemex.eas.eclite.ui.utils.StringUtils.hasText(str);
    }

    /**
     * The formatting of the size comes entirely from the eclite class.
     */
    public static String getFileSize(String size) {
        return com.dornemex.eas.eclite.ui.utils.StringUtils.getFileSize(size);
    }
}
