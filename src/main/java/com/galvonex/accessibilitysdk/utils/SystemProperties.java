/*
 * Reads Android system properties through reflection on android.os.SystemProperties and returns
 * the caller's default whenever the lookup fails.
 */
package com.galvonex.accessibilitysdk.utils;

import java.lang.reflect.Method;

public class SystemProperties {
    /**
     * Any reflection or invocation failure yields the given default; PermissionParse passes "", so
     * a failure looks like an unset property.
     */
    public static String get(String key, String value) {
        String ret = value;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            ret = (String) (get.invoke(null, key, value));
        } catch (Exception e) {
            ret = value;
        }
        return ret;
    }

    /**
     * The result is unboxed from Long; after any exception, ret keeps the default.
     */
    public static long getLong(String key, long value) {
        long ret = value;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getLong", String.class, long.class);
            ret = (Long) (get.invoke(null, key, value));
        } catch (Exception e) {
        }
        return ret;
    }
}
