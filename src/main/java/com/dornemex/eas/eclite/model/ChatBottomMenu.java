package com.dornemex.eas.eclite.model;

import java.io.Serializable;

/**
 * A function button of the chat's bottom panel: its own name, or the title of the light app it
 * opens, and its icon.
 */
public class ChatBottomMenu implements Serializable {

    /**
     * Fixed at 1; any field change must stay compatible with copies already serialized.
     */
    private static final long serialVersionUID = 1L;

    private String menuName;
    private String lightAppTitle;
    private String menuPicUrl;

    public String getMenuName() {
        return menuName;
    }

    public String getLightAppTitle() {
        return lightAppTitle;
    }

    public String getMenuPicUrl() {
        return menuPicUrl;
    }
}
