package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * The answer to GetAdminValueRequest: whether the user is an admin ("data": {"isAdmin": bool}).
 */
public class GetAdminValueResponse extends Response {

    public boolean isAdmin;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.optJSONObject("data");
        // A missing "data" object or "isAdmin" key reads as false, not as an error.
        isAdmin = data != null && data.optBoolean("isAdmin");
    }
}
