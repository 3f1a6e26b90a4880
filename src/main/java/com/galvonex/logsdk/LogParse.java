/*
 * Loads the logtag.json asset and maps it with Gson into a LogBean kept in the public mBean field.
 * parseLocalJsonFile opens the asset, reads it whole and parses it, and returns false if any step
 * throws. The stream is closed either way.
 */
package com.galvonex.logsdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

public class LogParse {


    private static final String LOCAL_LOG_TAG_FILE = "logtag.json";

    /**
     * Stays null until non-empty content parses; empty content leaves whatever value it had
     * before.
     */
    public LogBean mBean = null;

    private Context mContext = null;

    public LogParse(Context context){
        mContext = context;
    }

    public boolean parseLocalJsonFile(){
        InputStream fileIn = null;
        try {
            fileIn = openRuleFile();
            handleJsonFileInputStream(fileIn);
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
        InputStream fileIn = null;
        try {
            // On failure the error is printed and null is returned, and parseLocalJsonFile hands
            // that null on to the reader.
            fileIn = mContext.getAssets().open(LOCAL_LOG_TAG_FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileIn;
    }

    private void handleJsonFileInputStream(final InputStream fileIn) throws IOException, JSONException {
        final String string = IoUtils.readFully(fileIn);
        if (!TextUtils.isEmpty(string)) {
            Gson gson = new Gson();
            mBean = gson.fromJson(string, LogBean.class);
        }

    }
}
