package com.melvenix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of request values (UTF-8).
 */
public class URLEncodeUtils {

    /**
     * A null value gives null. Spaces become "+", so "a b&c" gives "a+b%26c".
     */
    public static String encodeURL(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch only returns the unencoded value
            // should that fail.
            return value;
        }
    }
}
