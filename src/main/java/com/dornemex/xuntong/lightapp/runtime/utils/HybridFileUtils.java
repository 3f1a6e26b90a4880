/*
 * Copies a zip bundled under the hybrid assets folder for one app id into a destination directory,
 * then unpacks it into a subfolder named after that id.
 */
package com.dornemex.xuntong.lightapp.runtime.utils;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;
import java.io.IOException;

public class HybridFileUtils {
    public final static String HYBRID_ASSERT_PATH = "hybrid";

    /**
     * Returns true only when creating the folder, copying and unzipping all finish without
     * throwing; any exception is printed and the method returns false.
     */
    public static boolean copyAssetFileAndUnZip(String appId, String destPath) {
        boolean result = false;
        AssetTool manager = new AssetTool(MelvenixApplication.getContext());
        try {
            File tmpDesFile = new File(destPath + "/" + appId);
            if (!tmpDesFile.exists()) {
                manager.createDir(tmpDesFile);
            }
            // The zip is written beside its target folder: destPath "/data/x" with appId "a1"
            // gives "/data/x/a1.zip", which is unpacked into "/data/x/a1".
            String zipDesPath = String.format("%s/%s.zip", destPath, appId);
            manager.copyAssetFile(String.format("%s/%s.zip", HYBRID_ASSERT_PATH, appId), zipDesPath);
            File zipFilePath = new File(zipDesPath);
            Zip.unZipToDir(zipFilePath, tmpDesFile);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
