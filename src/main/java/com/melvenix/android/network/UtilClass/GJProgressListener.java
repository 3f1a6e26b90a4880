package com.melvenix.android.network.UtilClass;

/**
 * Upload progress of a request body.
 */
public interface GJProgressListener {

    /**
     * @param written bytes written so far
     * @param total   body length, or -1 when unknown
     */
    void onProgress(long written, long total);
}
