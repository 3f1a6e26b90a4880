package com.dornemex.eas.eclite.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A button under an image-text message entry: its title and the URL or event it triggers.
 */
public class ModelButton implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String url;
    public String event;

    /**
     * json must be non-null; absent keys give "" rather than null.
     */
    public static ModelButton parse(JSONObject json) {
        ModelButton button = new ModelButton();
        button.title = json.optString("title");
        button.url = json.optString("url");
        button.event = json.optString("event");
        return button;
    }
}
