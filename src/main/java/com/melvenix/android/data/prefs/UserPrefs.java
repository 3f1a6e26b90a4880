package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.MelvenixConfiguration;

/**
 * Settings of the signed-in user (account, network, check-in windows, debug switches), in
 * SharedPreferences.
 */
public class UserPrefs {

    private static final String SP_NAME = "user_prefs";

    private static SharedPreferences sp() {
        return MelvenixApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never set reads as "", never null.
     */
    private static String getString(String key) {
        return sp().getString(key, "");
    }

    private static void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public static String getNetworkId() {
        return getString("networkId");
    }

    /**
     * All three values go in one commit, so they are stored together or not at all.
     */
    public static void setTokenAndNetworkId(String token, String tokenSecret, String networkId) {
        sp().edit().putString("token", token).putString("tokenSecret", tokenSecret)
                .putString("networkId", networkId).commit();
    }

    public static String getWbUserId() {
        return getString("wbUserId");
    }

    public static void setWbUserId(String wbUserId) {
        putString("wbUserId", wbUserId);
    }

    /**
     * True when the current network is the user's personal space rather than an enterprise.
     */
    public static boolean isPersonalSpace() {
        return sp().getBoolean("isPersonalSpace", false);
    }

    public static String getBindPhone() {
        return getString("bindPhone");
    }

    public static void setBindPhoneAndEmail(String phone, String email) {
        sp().edit().putString("bindPhone", phone).putString("bindEmail", email).commit();
    }

    /**
     * This reads the same key as getBindPhone.
     */
    public static String getPhoneNumber() {
        return getString("bindPhone");
    }

    public static String getCurrentCompanyLogo() {
        return getString("currentCompanyLogo");
    }

    /**
     * The server host (without scheme or port) that the app talks to.
     */
    public static String getHost() {
        return MelvenixConfiguration.getMelveNixAddress().replaceFirst("^https?://", "").replaceFirst(":\\d+$", "");
    }

    public static int getPort() {
        return MelvenixConfiguration.port;
    }

    public static boolean getCloudHomePushMessageChoice() {
        return sp().getBoolean("cloudHomePushMessageChoice", true);
    }

    public static void setCloudHomePushMessageChoice(boolean choice) {
        sp().edit().putBoolean("cloudHomePushMessageChoice", choice).commit();
    }

    public static String getCloudofficeHybridAppUrl() {
        return getString("cloudofficeHybridAppUrl");
    }

    public static void setCloudofficeHybridAppUrl(String url) {
        putString("cloudofficeHybridAppUrl", url);
    }

    public static String getMyappHybridAppUrl() {
        return getString("myappHybridAppUrl");
    }

    public static void setMyappHybridAppUrl(String url) {
        putString("myappHybridAppUrl", url);
    }

    public static boolean isEnableStetho() {
        return sp().getBoolean("enableStetho", false);
    }

    public static void enableStetho(boolean enable) {
        sp().edit().putBoolean("enableStetho", enable).commit();
    }

    public static boolean getReleatedPersonsCircle() {
        return sp().getBoolean("releatedPersonsCircle", false);
    }

    public static void setReleatedPersonsCircle(boolean synced) {
        sp().edit().putBoolean("releatedPersonsCircle", synced).commit();
    }

    /**
     * Requests made so far by the given channel (0 polling, 1 WebSocket).
     */
    public static int getRequestCount(int type) {
        return sp().getInt("requestCount_" + type, 0);
    }

    /**
     * Request count of a mode-2 channel: false polling, true WebSocket.
     */
    public static int getRequestCountBy2(int mode, boolean webSocket) {
        return sp().getInt("requestCount_" + mode + "_" + webSocket, 0);
    }

    public static int getWebSocketRetryCount() {
        return sp().getInt("webSocketRetryCount", 0);
    }

    public static String getSignAdLastUpdateTime() {
        return getString("signAdLastUpdateTime");
    }

    public static void setSignAdLastUpdateTime(String time) {
        putString("signAdLastUpdateTime", time);
    }

    /**
     * These window bounds are read as stored text and are "" until set.
     */
    public static String getWifiAutoSignStartFromTime() {
        return getString("wifiAutoSignStartFromTime");
    }

    public static String getWifiAutoSignStartToTime() {
        return getString("wifiAutoSignStartToTime");
    }

    public static String getWifiAutoSignEndFromTime() {
        return getString("wifiAutoSignEndFromTime");
    }

    public static String getWifiAutoSignEndToTime() {
        return getString("wifiAutoSignEndToTime");
    }

    public static String getWifiAutoSignTimeOnStart() {
        return getString("wifiAutoSignTimeOnStart");
    }

    public static String getWifiAutoSignTimeOnEnd() {
        return getString("wifiAutoSignTimeOnEnd");
    }

    public static void setWifiAutoSignTimeOnStart(String time) {
        putString("wifiAutoSignTimeOnStart", time);
    }

    public static void setWifiAutoSignTimeOnEnd(String time) {
        putString("wifiAutoSignTimeOnEnd", time);
    }

    public static int getWifiAutoCountOnEnd() {
        return sp().getInt("wifiAutoCountOnEnd", 0);
    }

    public static void setWifiAutoCountOnEnd(int count) {
        sp().edit().putInt("wifiAutoCountOnEnd", count).commit();
    }
}
