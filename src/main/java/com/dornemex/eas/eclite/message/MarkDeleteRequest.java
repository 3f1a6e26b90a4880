package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Deletes one of the user's marks (bookmarks).
 */
public class MarkDeleteRequest extends Request {

	private final String markId;

	public MarkDeleteRequest(String markId) {
		this.markId = markId;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("markId", markId);
		return new JSONObject(data);
	}

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public void genMetaData() {
		// Mode 2 with a pure JSON body {"markId": ...}; getParams returns null because of it.
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/mark/delete.action");
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}
}
