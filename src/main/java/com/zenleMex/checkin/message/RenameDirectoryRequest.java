/*
 * Describes a request that renames the folder fileId in group groupId to newName, sent to
 * "docrest/v1/group/folder/rename" with the openToken header; all three fields go into both the
 * JSON body and the parameters.
 */
package com.zenleMex.checkin.message;

import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class RenameDirectoryRequest extends Request {
    public String groupId;
    public String newName;
    public String fileId;

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("groupId", this.groupId);
        jsonObject.put("newName", this.newName);
        // Any field left null is dropped from the body, since org.json's put removes a key given a
        // null value.
        jsonObject.put("fileId", this.fileId);
        return jsonObject;
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", this.groupId).
                p("newName", this.newName).p("fileId",this.fileId).get();
    }

    @Override
    public void genMetaData() {
        setMode(1);
        // Uses the same mode and type as folder creation; only the action path differs.
        setTypeAndAction(6, "docrest/v1/group/folder/rename");
    }

    @Override
    public Pair[] getHeaderParams() {
        // Takes the static HttpRemoter.openToken when the headers are built, not when the request
        // is created.
        return Pair.p("openToken",
                HttpRemoter.openToken).get();
    }
}
