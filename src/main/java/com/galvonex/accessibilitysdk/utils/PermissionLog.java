/*
 * Logging hook and debug flag used by the ROM-matching code.
 */
package com.galvonex.accessibilitysdk.utils;

public class PermissionLog {
    public final static boolean isDebugMode = false;

    public static void Log(String logstr) {
    }
}
