package com.zenleMex.checkin.message;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Files of the last seven days, split by the "data" object into "unreadList" and "readList".
 * Both lists are empty, never null, when the server sends none.
 */
public class SevenDayFileResponse extends Response {
    public List<KdFileInfo> unreadList = new ArrayList<>();
    public List<KdFileInfo> readList = new ArrayList<>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // A missing "data" object leaves both lists empty. Either inner key may also be missing on
        // its own, which leaves only that list empty.
        JSONObject jsonObject = bodyJSON.optJSONObject("data");
        if (jsonObject != null) {
            readFiles(jsonObject.optJSONArray("unreadList"), unreadList);
            readFiles(jsonObject.optJSONArray("readList"), readList);
        }
    }

    /**
     * Appends to into and skips entries that are not objects.
     */
    private void readFiles(JSONArray jsonArray, List<KdFileInfo> into) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    into.add(new KdFileInfo(object));
                }
            }
        }
    }
}
