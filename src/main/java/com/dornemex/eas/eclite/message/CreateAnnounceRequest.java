/*
 * Creates a group announcement by posting the group id, title, content and opentoken as a pure
 * JSON body, using mode 2 and the notice create action. setParam fills all four fields in one
 * call.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateAnnounceRequest extends Request {

	private String groupId;
	private String title;
	private String content;
	private String opentoken;

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {

		// The four values are sent as stored, with no check for blank or missing values.
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("groupId", this.groupId);
		jsonObject.put("title", this.title);
		jsonObject.put("content", this.content);
		jsonObject.put("opentoken", this.opentoken);
		return new JSONObject(jsonObject);
	}

	public void genMetaData() {

		int mode = 2;
		setMode(mode);
		setTypeAndAction(1, "ecLite/convers/notice/create.action");
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}

	public void setParam(String groupId, String title, String content,
			String opentoken) {
		this.groupId=groupId;
		this.title=title;
		this.content=content;
		this.opentoken=opentoken;
	}
}
