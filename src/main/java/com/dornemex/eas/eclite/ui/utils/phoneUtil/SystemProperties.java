/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties through
 * reflection, and falls back to the caller's default when the class or method can't be reached or
 * the call throws.
 */
package com.dornemex.eas.eclite.ui.utils.phoneUtil;

import java.lang.reflect.Method;

public class SystemProperties {

    public static String get(String key, String defValue) {
        String value = defValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            value = (String) method.invoke(null, key, defValue);
        } catch (Exception e) {
            value = defValue;
        }
        return value;
    }

    public static long getLong(String key, long defValue) {
        long value = defValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("getLong", String.class, long.class);
            // The boxed Long result is unboxed here; on any exception, value keeps defValue.
            value = (Long) method.invoke(null, key, defValue);
        } catch (Exception e) {
            // Ignore
        }
        return value;
    }

}
