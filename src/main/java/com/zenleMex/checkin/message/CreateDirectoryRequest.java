/*
 * Describes a request that creates a folder called name in the group groupId, sent to
 * "docrest/v1/group/folder/add" with the openToken header; both fields are sent as the JSON body
 * and as parameters, so they must be set before sending.
 */
package com.zenleMex.checkin.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class CreateDirectoryRequest extends Request {
    public String groupId;
    public String name;

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // org.json's put removes the key when the value is null, so an unset field is left out of
        // the body.
        jsonObject.put("groupId", this.groupId);
        jsonObject.put("name", this.name);
        return jsonObject;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", this.groupId).
                p("name", this.name).get();
    }

    @Override
    public void genMetaData() {
        setMode(1);
        setTypeAndAction(6, "docrest/v1/group/folder/add");
    }

    @Override
    public Pair[] getHeaderParams() {
        // Reads the static HttpRemoter.openToken at call time, so the token current when headers
        // are built is the one sent.
        return Pair.p("openToken",
                HttpRemoter.openToken).get();
    }
}
