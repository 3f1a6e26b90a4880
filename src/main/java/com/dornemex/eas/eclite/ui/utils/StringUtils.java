package com.dornemex.eas.eclite.ui.utils;

import java.text.DecimalFormat;

/**
 * String checks shared by the eclite screens and messages.
 */
public class StringUtils {

    /**
     * True for null or text that is empty after trimming.
     */
    public static boolean isStickBlank(String str) {
        // Whitespace-only text counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for null, blank text, or the text "null" that the server sends for missing values.
     */
    public static boolean isBlank(String str) {
        // Any case and surrounding spaces match, so "NULL" and " null " are blank too.
        return isStickBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean hasText(String str) {
        return !isStickBlank(str);
    }

    public static String setValueIfNull(String value, String defaultValue) {
        // Only null is replaced; "" and blank text are returned as they are.
        return value == null ? defaultValue : value;
    }

    public static String emptyIfBlank(String str) {
        return isBlank(str) ? "" : str;
    }

    /**
     * Android reports a Wi-Fi SSID wrapped in double quotes; this takes them off.
     */
    public static String dossId(String ssid) {
        // The length check keeps a lone quote character from being cut.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * A byte count as text ("1.5M"); text that is no number comes back as it is.
     */
    public static String getFileSize(String size) {
        long bytes;
        try {
            // A null size also lands in the catch and comes back as null.
            bytes = Long.parseLong(size.trim());
        } catch (Exception e) {
            return size;
        }
        DecimalFormat df = new DecimalFormat("#.##");
        // Negative counts also show as bytes, for example "-5B".
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            // Units are powers of 1024: 1536 gives "1.5K", and 1572864 gives "1.5M".
            return df.format(bytes / 1024d) + "K";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024d * 1024)) + "M";
        }
        return df.format(bytes / (1024d * 1024 * 1024)) + "G";
    }
}
