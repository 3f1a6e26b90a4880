/*
 * Holds the result of creating a folder: the name the caller passes in at construction, plus
 * fileId and createTime read from the reply's "data" object.
 */
package com.zenleMex.checkin.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class CreateDirectoryResponse extends Response {
    public String fileName;
    public String fileId;
    public String createTime;

    public CreateDirectoryResponse(String fileName){
        this.fileName = fileName;
    }

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject jsonObject = bodyJSON.optJSONObject("data");
        if(jsonObject != null){
            jsonObject.optJSONArray("data");
            // When "data" is absent both fields stay null; when it is present but lacks a key,
            // optString gives an empty string.
            fileId = jsonObject.optString("fileId");
            createTime = jsonObject.optString("createTime");
        }
    }
}
