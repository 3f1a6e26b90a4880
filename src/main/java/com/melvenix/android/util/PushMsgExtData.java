package com.melvenix.android.util;

import com.melvenix.android.domain.BaiduPushMessage;

/**
 * Holds the push message whose notification the user opened, for the app to act on when it comes
 * to the front.
 */
public class PushMsgExtData {

    private static final PushMsgExtData instance = new PushMsgExtData();

    private BaiduPushMessage extra;

    public static PushMsgExtData getInstance() {
        return instance;
    }

    public synchronized void putExtra(BaiduPushMessage pm) {
        // A newer message replaces the one held.
        extra = pm;
    }
}
