package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the user's marks (bookmarks): the first page, or the page after lastId.
 */
public class MarkListRequest extends Request {

	private final String lastId;
	/**
	 * Page size is fixed at 20; nothing changes it.
	 */
	private int count = 20;

	public MarkListRequest(String lastId) {
		this.lastId = lastId;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		// The next page is asked for with the id of the last mark received.
		data.put("lastId", lastId);
		data.put("count", count);
		return new JSONObject(data);
	}

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/mark/list.action");
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}
}
