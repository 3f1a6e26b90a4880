package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Per user id: whether the user's groups changed (flag) and when their address book last changed.
 */
public class EnterpriseUnCountResponse extends Response {

    public static class UnCount {
        public boolean flag;
        public String addressBookLastUpdateTime;
    }

    private HashMap<String, UnCount> unCounts;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // data must be an object keyed by user id. Missing data, or a value that is not an object,
        // throws.
        JSONObject data = bodyJSON.getJSONObject("data");
        // A new map on every decode, so no entries carry over.
        unCounts = new HashMap<String, UnCount>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String userId = keys.next();
            JSONObject item = data.getJSONObject(userId);
            UnCount unCount = new UnCount();
            // A missing flag reads as false and a missing time as an empty string.
            unCount.flag = item.optBoolean("flag");
            unCount.addressBookLastUpdateTime = item.optString("addressBookLastUpdateTime");
            unCounts.put(userId, unCount);
        }
    }

    public HashMap<String, UnCount> getUnCounts() {
        return unCounts;
    }
}
