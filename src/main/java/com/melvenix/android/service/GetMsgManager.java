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

    /**
     * The default light apps changed on the server while the app tab is not shown: the tab reads
     * them again when it next opens, and anything listening now reloads them.
     */
    public void remoteGetDefaultLightApp() {
        // Posted on the main thread so listeners may touch views; the event carries no data, and
        // each listener reloads for itself.
        com.melvenix.android.util.BusProvider.postOnMain(
                new com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent());
    }
}
