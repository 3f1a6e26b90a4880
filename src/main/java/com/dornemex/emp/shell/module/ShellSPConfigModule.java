package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.ui.EContactApplication;
import com.melvenix.android.config.MelvenixConfiguration;

/**
 * Enterprise settings the server hands the shell (partner type, switches, update marks), kept in
 * SharedPreferences like AppSPConfigModule.
 */
public class ShellSPConfigModule {

    private static final String SP_NAME = "EMP_SHELL_SP_CONFIG";

    private static ShellSPConfigModule instance;

    /**
     * Lazy creation, synchronized so that only one instance exists.
     */
    public static synchronized ShellSPConfigModule getInstance() {
        if (instance == null) {
            instance = new ShellSPConfigModule();
        }
        return instance;
    }

    private ShellSPConfigModule() {
    }

    /**
     * True when WPS must open documents in encrypted mode (the auth answer's wpsOpenMode "1").
     */
    public boolean getWpsOpenMode() {
        // Only the exact string "1" counts. Any other value, or no value, gives false.
        return "1".equals(sp().getString("wpsOpenMode", "0"));
    }

    public boolean isX5WebViewEnable() {
        // Read as a boolean, so writing this key through putString would make getBoolean throw
        // ClassCastException.
        return sp().getBoolean("x5WebViewEnable", false);
    }

    /**
     * 0 for the own enterprise, 1 for an external partner.
     */
    public int getPartnerType() {
        // Stored as a string. A value that is not a whole number makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(sp().getString("partnerType", "0"));
    }

    public String getIsShowPersonCount() {
        return sp().getString("isShowPersonCount", "1");
    }

    public String getCopyright() {
        return sp().getString("copyright", "");
    }

    public String getAppStoreUrl() {
        // With no stored value, this is the server address current at read time.
        return sp().getString("appStoreUrl", MelvenixConfiguration.getMelveNixIp());
    }

    /**
     * Who may invite: "1" everyone, "0" admins only.
     */
    public String getInvitation() {
        return sp().getString("invitation", "1");
    }

    /**
     * Comma-separated app ids; the first is the important app.
     */
    public String getImportantAppID() {
        return sp().getString("importantAppID", "");
    }

    public long getTodoMsgLastUpdateTime() {
        // A long, while the other update marks here are strings. Keep each key's type, or the
        // typed getter throws.
        return sp().getLong("todoMsgLastUpdateTime", 0);
    }

    public void setTodoMsgLastUpdateTime(long time) {
        sp().edit().putLong("todoMsgLastUpdateTime", time).commit();
    }

    public String getTodoDeleteUpdateTime() {
        return sp().getString("todoDeleteUpdateTime", "");
    }

    public void setReleatedPersonsUpdateScore(String score) {
        sp().edit().putString("releatedPersonsUpdateScore", score).commit();
    }

    public String getLastcleardataupdatetime() {
        return sp().getString("lastClearDataUpdateTime", "");
    }

    public void setLastClearDataUpdateTime(String time) {
        sp().edit().putString("lastClearDataUpdateTime", time).commit();
    }

    public String getKickoutTime() {
        return sp().getString("kickoutTime", "");
    }

    /**
     * Keeps one of the settings the auth answer carries, under the key its getter reads.
     */
    public void putString(String key, String value) {
        // commit writes synchronously, and its result is ignored.
        sp().edit().putString(key, value).commit();
    }

    private SharedPreferences sp() {
        return EContactApplication.getInstance().getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
