/*
 * Shared constants: tag names for log lines and the fixed log file path that WriteFileManger
 * appends to and deletes.
 */
package com.galvonex.logsdk;

import android.os.Environment;

public class Config {

    public static final String TAG_CHATSETTING = "chatsetting";
    public static final String TAG_CHECKIN = "checkin";
    public static final String TAG_REFERRAL = "referral";
    public static final String TAG_SEARCH = "search";
    public static final String TAG_VOICE = "voice";
    public static final String TAG_HYBRID = "hybrid";
    public static final String TAG_ACCESSIBILITY = "accessibility";

    /**
     * Built once when the class loads, so the external storage root is read only at that moment.
     */
    public static final String FILE_PATH = Environment.getExternalStorageDirectory() + "/Download/YZJ_LOG.txt";
}
