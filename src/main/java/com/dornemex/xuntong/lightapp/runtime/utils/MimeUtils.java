package com.dornemex.xuntong.lightapp.runtime.utils;

import android.webkit.MimeTypeMap;

/**
 * The mime type of a local resource, by its file extension.
 */
public class MimeUtils {

    public static String getMimeType(String path) {
        String mime = null;
        if (path != null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
        }
        // A null path, a path without an extension, or an unknown extension all yield text/plain.
        return mime != null ? mime : "text/plain";
    }
}
