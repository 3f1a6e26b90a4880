/*
 * Holds a group users reply; decodeBody only keeps the raw data object, and the other public
 * fields are not set here.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.List;

import org.json.JSONObject;

/**
 * 获取群组用户返回对象
 * 
 * 
 */
public class GroupListPersonsResponse extends Response {

	public JSONObject bodyJSON;

	public boolean hasMore = false;

	public String usersUpdateScore;

	public List<PersonDetail> personDetailList;

	public List<PersonDetail> deletePersonList;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// getJSONObject throws when data is missing or not an object.
		this.bodyJSON = bodyJSON.getJSONObject("data");
	}

}
