/*
 * Builds the JSON body that adds users to a group: the group id, the user ids, and a flag that
 * asks for no participant details in the reply. The constructor and genMetaData both select JSON
 * entity mode 2, and genMetaData also sets the addGroupUser action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddGroupUserRequest extends Request {
	private String groupId = "";
	private List<String> userIds = new LinkedList<String>();

	public AddGroupUserRequest() {
		setMode(2);// EncodeMode = request JSON格式,
					// http 实体传输
	}

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("groupId", this.groupId);
		data.put("returnParticipantsDetail", false);
		// The LinkedList keeps the order of the addUserId calls and JSONArray preserves it, so ids
		// are sent in the order they were added, and duplicates are kept.
		data.put("userIds", new JSONArray(this.userIds));
		return new JSONObject(data);
	}

	public void genMetaData() {

		int mode = 2;
		setMode(mode);
		setTypeAndAction(1, "ecLite/convers/addGroupUser.action");
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void addUserId(String userid) {
		if (this.userIds == null) {
			this.userIds = new LinkedList<String>();
		}
		this.userIds.add(userid);
	}

}
