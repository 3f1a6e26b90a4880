package com.melvenix.android.service;

/**
 * Holds the message state of the running app: the chat group the user has open, so that screens
 * opened from it can be closed when that group is dissolved.
 */
public class GetMsgManager {

    private static final GetMsgManager INSTANCE = new GetMsgManager();

    private String curGroupId;

    public static GetMsgManager getInstance() {
        return INSTANCE;
    }

    public String getCurGroupId() {
        return curGroupId;
    }
}
