package com.zenleMex.checkin.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;

import java.io.Serializable;

/**
 * A Wi-Fi network bound to check-in, as stored in the signwifidatainfo table (json column).
 */
public class SignWifiInfo extends BaseType implements Serializable {
    private String id;
    private String ssid;
    private String bssid;

    public SignWifiInfo() {
    }

    /**
     * Reads the current row's "json" column. Gson fills id, ssid and bssid by field name, and a
     * null text gives null.
     */
    public static SignWifiInfo fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return new Gson().fromJson(json, SignWifiInfo.class);
    }

    public String getId() {
        return id;
    }

    public String getSsid() {
        return ssid;
    }

    public String getBssid() {
        return bssid;
    }
}
