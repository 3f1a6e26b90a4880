/*
 * Finds the permission guide JSON, reads it and maps it with Gson into a PermissionGuideBean.
 * openRuleFile tries a config folder in the public Downloads directory, then a config folder at
 * the external storage root, then the app assets, and returns the first stream that opens.
 * setContext must be called before parsing, because the assets lookup needs the context.
 */
package com.galvonex.navigatorlib.permissionguide;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvonex.logsdk.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * 这个类是用来解析权限设置的配置json
 */
public class PermissionGuideParse {
    private static final String LOCAL_PERMISSION_FILE = "permission_setting_guide.json";
    private static final String LOCAL_PERMISSION_FOLDER = "config";

    private Context mContext = null;

    private PermissionGuideBean mBean = null;

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public PermissionGuideBean getBean() {
        return mBean;
    }

    /**
     * Returns true even when no source opened and nothing was parsed. It returns false only when
     * reading throws or Gson rejects the text, and in each of these cases mBean keeps its earlier
     * value.
     */
    public boolean parseLocalJsonFile() {
        InputStream fileIn = null;
        try {
            fileIn = openRuleFile();
            if (fileIn != null) {
                handleJsonFileInputStream(fileIn);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    private InputStream openRuleFile() {
        //首先查找外部存储Downloads目录
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), LOCAL_PERMISSION_FOLDER);
        if (folder.exists()) {//如果该目录存在
            FileInputStream fileIn = null;
            try {
                // Errors such as a missing file are swallowed so the search moves on to the next
                // location.
                fileIn = new FileInputStream(new File(folder, LOCAL_PERMISSION_FILE));
            } catch (Exception exception) {
            }
            if (fileIn != null) {
                return fileIn;
            }
        }

        //再查找外部存储根目录
        File fileConfig = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + LOCAL_PERMISSION_FOLDER + File.separator + LOCAL_PERMISSION_FILE);
        if (fileConfig.exists()) {//如果存在
            FileInputStream fileIn = null;
            try {
                fileIn = new FileInputStream(fileConfig);
            } catch (Exception e) {
            }
            if (fileIn != null) {
                return fileIn;
            }
        }

        //最后查看Assets目录
        InputStream fileIn = null;
        try {
            // Last resort: if the asset is missing too, null is returned and parseLocalJsonFile
            // skips parsing.
            fileIn = mContext.getAssets().open(LOCAL_PERMISSION_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileIn;
    }

    private void handleJsonFileInputStream(final InputStream fileIn) throws IOException, JSONException {
        final String string = IoUtils.readFully(fileIn);
        // Empty text leaves mBean unchanged rather than clearing it.
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            mBean = gson.fromJson(string, PermissionGuideBean.class);
        }
    }
}
