package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelAnnouncementRequest extends Request {

	private String noticeId;
	private String opentoken;

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {

		Map<String, Object> jsonObject = new HashMap<String, Object>();
		jsonObject.put("noticeId", this.noticeId);
		jsonObject.put("opentoken", this.opentoken);
		return new JSONObject(jsonObject);
	}

	public void genMetaData() {

		// Mode 2 goes with the pure JSON body, as in the mark requests.
		int mode = 2;
		setMode(mode);
		setTypeAndAction(1, "ecLite/convers/notice/delete.action");
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}

	/**
	 * Call before sending; fields not set stay null.
	 */
	public void setParam(String noticeId, String opentoken) {
		this.noticeId = noticeId;
		this.opentoken = opentoken;
	}
}
