/*
 * Decodes a file-listing reply: each non-null object in the "content" array of the "data" object
 * becomes a KdFileInfo in fileList, and that object's folderOffset and fileOffset are kept
 * alongside.
 */
package com.zenleMex.checkin.message;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllFileResponse extends Response {
   public List<KdFileInfo> fileList;
   public int folderOffset;
   public int fileOffset;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject jsonObject = bodyJSON.optJSONObject("data");
        if(jsonObject != null){
            JSONArray jsonArray = jsonObject.optJSONArray("content");
            if(jsonArray != null){
                // fileList stays null when "data" or "content" is missing; entries that are not
                // objects are skipped.
                fileList = new ArrayList<>(jsonArray.length());
                for(int i = 0;i < jsonArray.length();i++){
                    JSONObject object = jsonArray.optJSONObject(i);
                    if(object != null){
                        KdFileInfo fileInfo = new KdFileInfo(object);
                        fileList.add(fileInfo);
                    }
                }
            }
            // Both offsets fall back to 0 when the key is absent, as optInt does.
            folderOffset = jsonObject.optInt("folderOffset");
            fileOffset = jsonObject.optInt("fileOffset");


        }
    }
}
