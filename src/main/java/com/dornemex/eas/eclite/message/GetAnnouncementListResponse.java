/*
 * Reads a notice list reply: each element of the data array becomes an AnnouncementEntity whose
 * id, publisher, title, content and publish time come from noticeId, creator, title, content and
 * createTime.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.announcement.AnnouncementEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAnnouncementListResponse extends Response{

    /**
     * Stays null when data is absent, JSON null or an empty string; otherwise it is a new list,
     * possibly empty.
     */
    public List<AnnouncementEntity> announcementEntityList;// 群组内所有公告列表
    
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
	// optString gives the value as text, so an empty array renders as "[]" of length 2 and still
	// reaches the loop, which then runs zero times.
	if(!bodyJSON.isNull("data") && bodyJSON.optString("data").length() != 0){
	    try{
	    	 announcementEntityList = new ArrayList<AnnouncementEntity>();
		    	 JSONArray jsonArray = bodyJSON.getJSONArray("data");
		    	 for(int index=0; index<jsonArray.length(); index++){
                     JSONObject jsonObject = jsonArray.getJSONObject(index);
                     AnnouncementEntity announcementEntity = new AnnouncementEntity();
                     announcementEntity.setId(jsonObject.optString("noticeId"));
                     announcementEntity.setPublisher(jsonObject.optString("creator"));
                     announcementEntity.setTitle(jsonObject.optString("title"));
                     announcementEntity.setContent(jsonObject.optString("content"));
                     // optLong gives 0 when createTime is missing or not a number.
                     announcementEntity.setPublishTime(jsonObject.optLong("createTime"));
                     
                     announcementEntityList.add(announcementEntity);
		    	 }
	    }catch (Exception e) {
		// Any failure, such as data not being an array, is rethrown wrapped in a plain Exception.
		throw new Exception(e);
	    }
	}
    }
}
