package com.melvenix.android.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message as the push channels deliver it (JSON); networkId names the company it is for.
 */
public class BaiduPushMessage {

    public String networkId;

    /**
     * Malformed JSON throws. A missing networkId gives "" because optString returns that instead
     * of null.
     */
    public static BaiduPushMessage parseMessage(String msg) throws JSONException {
        JSONObject json = new JSONObject(msg);
        BaiduPushMessage pm = new BaiduPushMessage();
        pm.networkId = json.optString("networkId");
        return pm;
    }
}
