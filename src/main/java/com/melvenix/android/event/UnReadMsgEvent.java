/*
 * Event carrying a map from string keys to EnterpriseUnCountResponse.UnCount entries; the
 * constructor stores the given map reference and the getter returns that same reference.
 */
package com.melvenix.android.event;

import com.dornemex.eas.eclite.message.EnterpriseUnCountResponse;

import java.util.HashMap;

public class UnReadMsgEvent {
    private HashMap<String, EnterpriseUnCountResponse.UnCount> unCounts;

    public UnReadMsgEvent(HashMap<String, EnterpriseUnCountResponse.UnCount> unCounts) {
        this.unCounts = unCounts;
    }

    public HashMap<String, EnterpriseUnCountResponse.UnCount> getUnCounts() {
        return unCounts;
    }
}
