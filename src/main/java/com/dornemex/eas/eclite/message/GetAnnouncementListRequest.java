/*
 * Builds the request for a group's notice list: setParam stores the group and notice ids,
 * setOpentoken stores the token, and getPureJSON puts them together with count into a JSON body.
 * Count is 10 unless the three-argument setParam changes it.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAnnouncementListRequest extends Request{
    
    private String groupId;
    private String noticeId;
    private String opentoken;
    private int count = 10;
    public String mergeId ;
    
    @Override
    public JSONObject getPureJSON() throws Exception {
	
	Map<String, Object> data = new HashMap<String, Object>();
	data.put("groupId", groupId);
	data.put("noticeId", noticeId);
	data.put("opentoken", opentoken);
	data.put("count", count);
	return new JSONObject(data);
    }
    
    @Override
    public Pair[] getParams() {
	// The same values in form-parameter form, with count passed as an int.
	return Pair.p("opentoken", opentoken).p("groupId", groupId).p("noticeId", noticeId).p("opentoken", opentoken).p("count", count).get();
    }
    
    @Override
    public void genMetaData() {
	setMode(2);
	setTypeAndAction(1, "ecLite/convers/notice/list.action");
    }
    
    /**
     * The only way to change count from its default of 10.
     */
    public void setParam(String groupId, String noticeId, int count) {
	this.groupId = groupId;
	this.noticeId = noticeId;
	this.count = count;
    }
    
    public void setOpentoken(String opentoken) {
	this.opentoken = opentoken;
    }
    
    /**
     * Leaves count at its current value.
     */
    public void setParam(String groupId, String noticeId) {
	this.groupId = groupId;
	this.noticeId = noticeId;
    }
    
    @Override
    public boolean isPureJSONRequestMode() {
	return true;
    }
}
