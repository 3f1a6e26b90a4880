package com.zenleMex.checkin.message;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a group's chat files of one kind (documents, images or other): "data" is the array of
 * entries. fileList is empty, never null, when the server sends none.
 */
public class ListMessageFileResponse extends Response {
    public List<KdFileInfo> fileList = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // optJSONArray gives null when "data" is missing or is not an array. Entries that are not
        // objects are skipped, and the rest of the page is still read.
        JSONArray jsonArray = bodyJSON.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    fileList.add(new KdFileInfo(object));
                }
            }
        }
    }
}
