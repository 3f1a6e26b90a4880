/*
 * Asks for person records matching a list of user ids, sent as a userIds array in a JSON body;
 * there are no form parameters.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPersonsByWbUserIdsRequest extends Request {
	private List<String> webUserIds;

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1,
				"ecLite/getPersonsByWbUserIds.action");
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("userIds", new JSONArray(webUserIds));
		return new JSONObject(data);
	}

	/**
	 * Sets the ids read by getPureJSON; the list is held by reference, so later changes to it show
	 * up in the body.
	 */
	public void setWebUserIds(List<String> webUserIds) {
		this.webUserIds = webUserIds;
	}
}
