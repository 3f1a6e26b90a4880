package com.dornemex.xuntong.lightapp.runtime.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * assets 中资源的复制
 */
public class AssetTool {

    private Context context;

    public AssetTool(Context context) {
        this.context = context;
    }

    public void createDir(File dir) {
        if (!dir.exists()) {
            // The result of mkdirs is ignored; if it fails, opening the output stream throws
            // instead.
            dir.mkdirs();
        }
    }

    /**
     * 把 assetPath 复制到 destPath, 已有的文件被覆盖
     */
    public void copyAssetFile(String assetPath, String destPath) throws IOException {
        File dest = new File(destPath);
        // A bare file name has no parent, so no directory is created for it.
        if (dest.getParentFile() != null) {
            createDir(dest.getParentFile());
        }
        InputStream in = context.getAssets().open(assetPath);
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 only at end of stream, and each pass writes only the len bytes
            // actually read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
