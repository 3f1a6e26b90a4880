package com.melvenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * One named SharedPreferences file with typed getters (optional defaults) and putters.
 */
public class SharedPrefsHelper {

    private final SharedPreferences mPrefs;

    public SharedPrefsHelper(String name) {
        // Uses the application context held by MelvenixApplication, so that context must exist
        // first. MODE_PRIVATE keeps the file to this app, and every helper with the same name
        // shares one file.
        mPrefs = MelvenixApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return mPrefs.edit();
    }

    public String getStringValue(String key) {
        // A missing key gives "", not null.
        return getStringValue(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        // commit() blocks until the value is written to disk. Each putter writes one key in its
        // own commit.
        mPrefs.edit().putString(key, value).commit();
    }

    public int getIntValue(String key) {
        // A missing key gives 0, the same as a stored 0. A key stored with another type throws
        // ClassCastException.
        return mPrefs.getInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        mPrefs.edit().putInt(key, value).commit();
    }

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).commit();
    }

    public long getLongValue(String key) {
        return getLongValue(key, 0L);
    }

    public long getLongValue(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLongValue(String key, long value) {
        mPrefs.edit().putLong(key, value).commit();
    }
}
