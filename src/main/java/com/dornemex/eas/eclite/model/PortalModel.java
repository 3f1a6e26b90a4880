package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A light app or native app on the workbench, as the app store lists it.
 */
public class PortalModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Cache key and URL of the app's icon.
     */
    public String imageID;
    public String imageUrl;

    private String appId;
    private String appName;
    private String appNote;
    private String appLogo;
    private int appType;
    private int appClientId;
    private String appDldURL;
    private String appClientSchema;
    private String appClientVersion;
    private String webURL;
    private String pid;
    private String packageName;
    private String fAndroidLaunchParams;
    private boolean deleted;
    private ArrayList<String> appClasses;
    /**
     * parse does not read portalType; only setPortalType sets it.
     */
    private int portalType;

    /**
     * Absent keys give "", 0 or false; several fields read keys with other names, such as appNote
     * from "appDesc" and appDldURL from "downloadURL".
     */
    public static PortalModel parse(JSONObject obj) {
        PortalModel portalModel = new PortalModel();
        // fAndroidLaunchParams comes from "androidLaunchParams", without the leading f.
        portalModel.fAndroidLaunchParams = obj.optString("androidLaunchParams");
        portalModel.appType = obj.optInt("appType");
        portalModel.appName = obj.optString("appName");
        portalModel.appId = obj.optString("appId");
        portalModel.appClientId = obj.optInt("appClientId");
        portalModel.appNote = obj.optString("appDesc");
        portalModel.appLogo = obj.optString("appLogo");
        portalModel.appDldURL = obj.optString("downloadURL");
        portalModel.appClientSchema = obj.optString("appClientSchema");
        portalModel.appClientVersion = obj.optString("appClientVersion");
        portalModel.webURL = obj.optString("webURL");
        portalModel.pid = obj.optString("pid");
        portalModel.deleted = obj.optBoolean("deleted");
        portalModel.packageName = obj.optString("packageName");
        JSONArray array = obj.optJSONArray("appClasses");
        // appClasses stays null, not empty, when the key is absent or the array has no entries.
        if (array != null && array.length() > 0) {
            ArrayList<String> list = new ArrayList<String>();
            for (int j = 0; j < array.length(); j++) {
                // Each entry becomes its string form, so 7 becomes "7" and a JSON null becomes
                // "null".
                list.add(array.opt(j).toString());
            }
            portalModel.appClasses = list;
        }
        return portalModel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppNote() {
        return appNote;
    }

    public void setAppNote(String appNote) {
        this.appNote = appNote;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAppClientId(int appClientId) {
        this.appClientId = appClientId;
    }

    public String getAppDldURL() {
        return appDldURL;
    }

    public void setAppDldURL(String appDldURL) {
        this.appDldURL = appDldURL;
    }

    public void setAppClientSchema(String appClientSchema) {
        this.appClientSchema = appClientSchema;
    }

    public void setAppClientVersion(String appClientVersion) {
        this.appClientVersion = appClientVersion;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFAndroidLaunchParams(String fAndroidLaunchParams) {
        this.fAndroidLaunchParams = fAndroidLaunchParams;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setAppClasses(ArrayList<String> appClasses) {
        this.appClasses = appClasses;
    }

    public void setPortalType(int portalType) {
        this.portalType = portalType;
    }
}
