/*
 * Reads the group id and its integer status from the reply's "data" object into public fields. A
 * missing status becomes 0 and a missing group id becomes an empty string.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class SetGroupStatusResponse extends Response {
    public String groupId;

    public int status;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        
        JSONObject data = bodyJSON.getJSONObject("data");
        
        if (data != null)
        {
            groupId = data.optString("groupId");
            status = data.optInt("status");
        }
    }

}
