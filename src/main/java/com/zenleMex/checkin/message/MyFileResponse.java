/*
 * Decodes a file list whose "data" value may be either an object holding a "docInfos" array or an
 * array itself; both shapes add one KdFileInfo per entry to KdFileInfos.
 */
package com.zenleMex.checkin.message;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFileResponse extends Response {

    /**
     * Created up front so the list is empty, not null, when no entries decode.
     */
    public MyFileResponse() {
        KdFileInfos = new ArrayList<>();
    }

    public List<KdFileInfo> KdFileInfos;

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        if (body != null) {
            // The branch is chosen by whether the text of "data" starts with "{"; body.get throws
            // a JSONException when "data" is missing, which leaves decodeBody.
            if (body.get("data").toString().startsWith("{")) {
                JSONObject object = json.getJSONObject("data");
                if (object != null) {

                    JSONArray jsonArray = object.optJSONArray("docInfos");
                    if (jsonArray != null) {
                        // Rebuilds the list if a caller has set it to null since construction.
                        if(KdFileInfos == null){
                            KdFileInfos = new ArrayList<>();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            KdFileInfo fileInfo = new KdFileInfo(jsonArray.optJSONObject(i));
                            if (fileInfo != null) {
                                KdFileInfos.add(fileInfo);
                            }
                        }

                    }

                }
            } else {
                // getJSONArray throws when "data" is neither an object nor an array, e.g. a plain
                // string.
                JSONArray jsonArray = body.getJSONArray("data");
                if (jsonArray != null) {
                    if(KdFileInfos == null){
                        KdFileInfos = new ArrayList<>();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        KdFileInfo fileInfo = new KdFileInfo(jsonArray.optJSONObject(i));
                        if(fileInfo != null){
                            KdFileInfos.add(fileInfo);
                        }
                    }
                }
            }
        }
    }
}
