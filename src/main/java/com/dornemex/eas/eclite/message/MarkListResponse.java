package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;
import com.melvenix.android.domain.MarkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkListResponse extends Response {

	public List<MarkInfo> tags = new ArrayList<MarkInfo>();
	public boolean hasMore;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// A reply without data leaves tags empty and hasMore false instead of throwing.
		JSONObject data = bodyJSON.optJSONObject("data");
		if (data == null) {
			return;
		}
		hasMore = data.optBoolean("hasMore");
		JSONArray list = data.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			tags.add(new MarkInfo(list.getJSONObject(i)));
		}
	}
}
