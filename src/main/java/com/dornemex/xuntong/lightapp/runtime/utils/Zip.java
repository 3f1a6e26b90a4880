package com.dornemex.xuntong.lightapp.runtime.utils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

/**
 * 离线包解压
 */
public class Zip {

    public static void unZipToDir(File zip, File destDir) throws ZipException {
        // A relative destDir is resolved against the process working directory.
        new ZipFile(zip).extractAll(destDir.getAbsolutePath());
    }
}
