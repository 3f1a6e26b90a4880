/*
 * Decodes the server's data object into one AnnouncementEntity. When data is missing, JSON null or
 * an empty string, the field stays null.
 */
package com.dornemex.eas.eclite.ui.announcement;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class GetNewestAnnouncementResponse  extends Response {

    public AnnouncementEntity announcementEntity;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // isNull covers both a missing key and JSON null, and the length check covers an empty
        // string.
        if (bodyJSON.isNull("data")||bodyJSON.optString("data").length()==0){
            return;
        }
        try {
            // getJSONObject throws when data is not an object, and the error is rethrown wrapped
            // in a new Exception.
            JSONObject jsonObject = bodyJSON.getJSONObject("data");
            AnnouncementEntity announcementEntity = new AnnouncementEntity();
            announcementEntity.setId(jsonObject.optString("noticeId"));
            announcementEntity.setPublisher(jsonObject.optString("creator"));
            announcementEntity.setTitle(jsonObject.optString("title"));
            announcementEntity.setContent(jsonObject.optString("content"));
            // optLong gives 0 when createTime is missing or not numeric.
            announcementEntity.setPublishTime(jsonObject.optLong("createTime"));
            this.announcementEntity = announcementEntity;
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
