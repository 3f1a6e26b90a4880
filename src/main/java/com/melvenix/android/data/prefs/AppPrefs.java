package com.melvenix.android.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * App-wide settings (not tied to the signed-in user), in SharedPreferences.
 */
public class AppPrefs {

    private static final String SP_NAME = "app_prefs";

    /**
     * Each call looks up the same named file again; every write commits synchronously on its own.
     */
    private static SharedPreferences sp() {
        return MelvenixApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    /**
     * commit() writes to disk before returning, so this blocks the calling thread.
     */
    private static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    /**
     * Local clock minus server clock, in ms.
     */
    public static long getDiffTimeFromServer() {
        return sp().getLong("diffTimeFromServer", 0);
    }

    public static void setDiffTimeFromServer(long diff) {
        sp().edit().putLong("diffTimeFromServer", diff).commit();
    }

    public static long getServerClockTime() {
        return sp().getLong("serverClockTime", 0);
    }

    public static void setServerClockTime(long time) {
        sp().edit().putLong("serverClockTime", time).commit();
    }

    /**
     * This and the other switches below default to true, so they are on until they are explicitly
     * turned off.
     */
    public static boolean getEnabledV9InitAnim() {
        return getBoolean("enabledV9InitAnim", true);
    }

    public static void setEnableV9InitAnim(boolean enable) {
        putBoolean("enabledV9InitAnim", enable);
    }

    public static boolean getIsColleagesWX() {
        return getBoolean("isColleagesWX", true);
    }

    public static void setIsColleagesWX(boolean value) {
        putBoolean("isColleagesWX", value);
    }

    public static boolean getIsFaceInvitesWX() {
        return getBoolean("isFaceInvitesWX", true);
    }

    public static void setIsFaceInvitesWX(boolean value) {
        putBoolean("isFaceInvitesWX", value);
    }

    public static boolean getIsLinkInvitesWX() {
        return getBoolean("isLinkInvitesWX", true);
    }

    public static void setIsLinkInvitesWX(boolean value) {
        putBoolean("isLinkInvitesWX", value);
    }

    public static void setIsShareCheckinWX(boolean value) {
        putBoolean("isShareCheckinWX", value);
    }

    public static boolean getIsMobileFirstLogin() {
        return getBoolean("isMobileFirstLogin", true);
    }

    public static void setIsMobileFirstLogin(boolean value) {
        putBoolean("isMobileFirstLogin", value);
    }

    /**
     * True when the org tree is read from the network rather than the local copy.
     */
    public static boolean getIsNetworkOrgTreeInfo() {
        return getBoolean("isNetworkOrgTreeInfo", false);
    }

    public static void setIsNetworkOrgTreeInfo(boolean value) {
        putBoolean("isNetworkOrgTreeInfo", value);
    }

    /**
     * The key is per network. A null network turns into the key "is_sign_pic_share_null", and the
     * value is 0 until it is set.
     */
    public static int getIs_sign_pic_share(String network) {
        return sp().getInt("is_sign_pic_share_" + network, 0);
    }

    public static void setIs_sign_pic_share(String network, int value) {
        sp().edit().putInt("is_sign_pic_share_" + network, value).commit();
    }

    public static int getIs_sign_wifi_share(String network) {
        return sp().getInt("is_sign_wifi_share_" + network, 0);
    }

    public static void setIs_sign_wifi_share(String network, int value) {
        sp().edit().putInt("is_sign_wifi_share_" + network, value).commit();
    }

    /**
     * This and getWebViewWaterMarkVis read the same key, so a single setting drives both.
     */
    public static boolean getNavOrgWaterMarkVis() {
        return getBoolean("waterMarkVisibal", false);
    }

    public static boolean getWebViewWaterMarkVis() {
        return getBoolean("waterMarkVisibal", false);
    }

    /**
     * "1" shows the watermark.
     */
    public static void setWaterMarkVisibal(String visible) {
        putBoolean("waterMarkVisibal", "1".equals(visible));
    }

    /**
     * The key is per app and defaults to true, so each app is unzipped until its flag is cleared.
     */
    public static boolean getNeedUnzip(String appId) {
        return getBoolean("needUnzip_" + appId, true);
    }

    public static void setNeedUnzip(boolean need, String appId) {
        putBoolean("needUnzip_" + appId, need);
    }

    /**
     * 0 polling, 1 WebSocket, 2 both.
     */
    public static int getWebSocketMode() {
        return sp().getInt("webSocketMode", 0);
    }

    public static void setWebSocketMode(int mode) {
        sp().edit().putInt("webSocketMode", mode).commit();
    }

    public static boolean isNeedShowSignGroupTips() {
        return getBoolean("needShowSignGroupTips", true);
    }

    public static void setNeedShowSignGroupTips(boolean value) {
        putBoolean("needShowSignGroupTips", value);
    }

    public static boolean isNeedShowSignTips() {
        return getBoolean("needShowSignTips", true);
    }

    public static void setNeedShowSignTips(boolean value) {
        putBoolean("needShowSignTips", value);
    }

    public static void setSignKonwDialog(boolean value) {
        putBoolean("signKonwDialog", value);
    }

    /**
     * True until the feature has been used once (its "new" mark shows until then).
     */
    public static boolean isNewFeature(String feature) {
        return getBoolean("newFeature_" + feature, true);
    }

    public static void useNewFeature(String feature) {
        putBoolean("newFeature_" + feature, false);
    }

    public static void setFileUploadMaxSize(int size) {
        sp().edit().putInt("fileUploadMaxSize", size).commit();
    }

    /**
     * Whether the gesture lock is switched on.
     */
    public static boolean islock() {
        return getBoolean("isopenGesturePassword", false);
    }

    public static void setIsopenGesturePassword(boolean open) {
        putBoolean("isopenGesturePassword", open);
    }

    /**
     * True while the app may come back without the gesture (see Utils.startGestureCountDuration).
     */
    public static boolean islockinduration() {
        return getBoolean("lockInDuration", false);
    }

    public static void setLockInDuration(boolean value) {
        putBoolean("lockInDuration", value);
    }
}
