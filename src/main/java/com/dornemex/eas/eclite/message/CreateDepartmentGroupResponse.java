package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建部门群返回: the new department group, tied to the org given by setOrgId, and cached.
 */
public class CreateDepartmentGroupResponse extends Response {
	private Group group;
	private String orgId;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.getJSONObject("data");
		group = new Group();
		group.groupId = data.optString("groupId");
		group.groupType = data.optInt("groupType");
		group.groupName = data.optString("groupName");
		group.userCount = data.optInt("userCount");
		// A reply without status gets 3; a status that is present is kept as sent, even 0.
		group.status = data.has("status") ? data.optInt("status") : 3;
		JSONArray participant = data.optJSONArray("participant");
		if (participant != null) {
			for (int j = 0; j < participant.length(); j++) {
				PersonDetail person = PersonDetail.parse(participant.getJSONObject(j));
				// Leaves out the current user, so Me.get().id must be set before decoding.
				if (!(Me.get().id.equals(person.id))) {
					group.paticipant.add(person);
				}
			}
		}
		JSONArray managers = data.optJSONArray("managerIds");
		// managerIds may come as an array or a string; both are kept as text, e.g. ["a","b"] stays
		// that JSON text.
		group.managerIds = managers == null ? data.optString("managerIds") : managers.toString();
		group.setCurrent3gol(getCurrent3gol());
		// setOrgId must be called before decoding; an empty orgId is stored as null.
		group.OrgId = TextUtils.isEmpty(orgId) ? null : orgId;
		Cache.cacheGroup(group);
	}

	public Group getGroup() {
		return group;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
}
