package com.dornemex.emp.shell.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.melvenix.android.config.MelvenixConfiguration;

import java.io.File;

/**
 * The shell's session context (current user, SSO state, device) and local parameters, kept in
 * SharedPreferences like AppSPConfigModule. The context is looked up on use, so getInstance()
 * may run before the Application exists.
 */
public class ShellContextParamsModule {

    private static final String SP_NAME = "EMP_SHELL_CONTEXT_PARAMS";

    private static ShellContextParamsModule instance;

    /**
     * Lazy creation. It is synchronized so two threads cannot create two instances.
     */
    public static synchronized ShellContextParamsModule getInstance() {
        if (instance == null) {
            instance = new ShellContextParamsModule();
        }
        return instance;
    }

    private ShellContextParamsModule() {
    }

    /**
     * The open-API root on the app's server.
     */
    public String getOpenEndPoint() {
        // Built at each call, so it follows the current server address.
        return MelvenixConfiguration.getMelveNixIp() + "/openaccess";
    }

    /**
     * "1" when sign-in from devices other than phones is allowed.
     */
    public String getSupportNotMobile() {
        return sp().getString("supportNotMobile", "0");
    }

    public String getCurCust3gNo() {
        return AppSPConfigModule.getInstance().getLastCust3gNo();
    }

    public String getCurUserName() {
        return sp().getString("curUserName", "");
    }

    public void setCurPassword(String password) {
        // commit writes to disk before returning, so these setters block the calling thread. The
        // result is ignored.
        sp().edit().putString("curPassword", password).commit();
    }

    public void setSsoToken(String token) {
        sp().edit().putString("ssoToken", token).commit();
    }

    public void setSsoTokenType(String type) {
        sp().edit().putString("ssoTokenType", type).commit();
    }

    public void setSsoMode(boolean ssoMode) {
        sp().edit().putBoolean("ssoMode", ssoMode).commit();
    }

    public String getDeviceID() {
        return AndroidUtils.System.genDeviceID();
    }

    public String getAppClientID() {
        return ctx().getPackageName();
    }

    /**
     * Contact list style: "A" is the A-Z index list.
     */
    public String getContactStyle() {
        return sp().getString("contactStyle", "A");
    }

    public String getAppDataDir() {
        // Only the path; the directory is not created here.
        return ctx().getFilesDir().getAbsolutePath() + File.separator + "appdata";
    }

    /**
     * A missing key reads as 0, the same as a stored 0. getInt throws ClassCastException if the
     * key holds another type, so keep one type per key across the putLocalParam overloads.
     */
    public int fecthLocalInt(String key) {
        return sp().getInt(key, 0);
    }

    public String fetchLocalString(String key) {
        return sp().getString(key, "");
    }

    public void putLocalParam(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public void putLocalParam(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    public void putLocalParam(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    private Context ctx() {
        return EContactApplication.getInstance().getApplicationContext();
    }

    private SharedPreferences sp() {
        return ctx().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
