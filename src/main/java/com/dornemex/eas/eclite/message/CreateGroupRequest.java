package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建会话: one person gives the 1:1 chat with that person, several a new group chat.
 */
public class CreateGroupRequest extends Request {

	private List<String> userIds = new ArrayList<String>();

	/**
	 * Ids are sent in the order added, duplicates included.
	 */
	public void addUserId(String userId) {
		userIds.add(userId);
	}

	@Override
	public Pair[] getParams() {
		// No form pairs: the body goes as pure JSON, e.g. {"userIds":["u1","u2"]}.
		return null;
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject json = new JSONObject();
		json.put("userIds", new JSONArray(userIds));
		return json;
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/createGroup.action");
	}

}
