package com.dornemex.eas.eclite.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A menu entry of a public-account group: its title, the URL it opens and the light app behind it.
 */
public class XtMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private String appid;

    /**
     * optString gives an empty string for a missing key. After parse, these getters return empty
     * text rather than null for keys the JSON lacks.
     */
    public static XtMenu parse(JSONObject json) {
        XtMenu menu = new XtMenu();
        menu.name = json.optString("name");
        menu.url = json.optString("url");
        menu.appid = json.optString("appid");
        return menu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
