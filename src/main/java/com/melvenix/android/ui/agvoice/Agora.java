package com.melvenix.android.ui.agvoice;

/**
 * The voice meeting this device is in, one per process.
 */
public class Agora {

    private static Agora sInstance;

    /**
     * Group of the meeting in progress; null while there is none.
     */
    private String mGroupId;

    /**
     * Synchronized so that two threads asking for the first time still end up sharing one
     * instance.
     */
    public static synchronized Agora getInstance() {
        if (sInstance == null) {
            sInstance = new Agora();
        }
        return sInstance;
    }

    public String getGroupId() {
        return mGroupId;
    }
}
