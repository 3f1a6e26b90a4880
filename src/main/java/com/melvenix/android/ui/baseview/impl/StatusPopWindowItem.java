package com.melvenix.android.ui.baseview.impl;

/**
 * One entry of a StatusPopUpWindow: its title string id and its icon (null for none).
 */
public class StatusPopWindowItem {

    public int titleid;
    /**
     * Boxed so that null, rather than a resource id, can mark an entry without an icon.
     */
    public Integer iconid;

    public StatusPopWindowItem(int titleid, Integer iconid) {
        this.titleid = titleid;
        this.iconid = iconid;
    }
}
