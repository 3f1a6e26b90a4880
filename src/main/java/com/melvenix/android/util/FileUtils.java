package com.melvenix.android.util;

import com.dornemex.eas.eclite.commons.ECContextParameter;

import java.io.File;

/**
 * App folders for files it writes itself. Each path ends with a separator, so a file name is
 * appended directly.
 */
public class FileUtils {

    /** Edited and saved images. */
    public static final String IMAGE_PATH = ECContextParameter.IMAGE_PATH + File.separator;

    /** Working copies of files handed to other apps. */
    public static final String TEMPFILE = ECContextParameter.ROOT_DIRECTORY + "temp" + File.separator;

    static {
        // Runs once, on the first use of either path; mkdirs does nothing for a folder that
        // exists.
        new File(IMAGE_PATH).mkdirs();
        new File(TEMPFILE).mkdirs();
    }
}
