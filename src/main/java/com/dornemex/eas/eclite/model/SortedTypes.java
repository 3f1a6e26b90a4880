package com.dornemex.eas.eclite.model;

/**
 * One category of the workbench's app list: its id, name and the app it leads with.
 */
public class SortedTypes {

    /**
     * The category's own id, separate from appId, which names its leading app.
     */
    private int id;
    private String appName;
    private int appId;

    public void setId(int id) {
        this.id = id;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
