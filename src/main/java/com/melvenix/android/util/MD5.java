package com.melvenix.android.util;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String toMD5(String text) {
        // The document mark in FileEncryptAndDecrypt is built from this text, so changing its form
        // changes every mark.
        return com.dornemex.eas.eclite.ui.utils.MD5.toMD5(text);
    }
}
