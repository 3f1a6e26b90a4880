/*
 * Fills a caller-supplied Group from the reply to an organization-to-department group change and
 * caches it. setGroup must be called before decoding, and setOrgId decides the group's OrgId.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.melvenix.android.util.DateUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组织群转变为部门群
 *
 */
public class UpdateDeptGroupResponse extends Response {
	private Group group;
	private String orgId;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.getJSONObject("data");

		group.groupId = data.optString("groupId");
		group.groupType = data.optInt("groupType");
		group.groupName = data.optString("groupName");
		if(data.has("userCount")){
			group.userCount = data.optInt("userCount");
		}
		if(data.has("status")){
			group.status = getInt(data, "status");
		} else {
			group.status = 3;
		}
		
		// Participants are appended to the group's existing paticipant list, skipping the
		// signed-in user; a null or absent participant key leaves the list untouched.
		if(data.has("participant") && !data.isNull("participant")){
			JSONArray poarr = data.getJSONArray("participant");
			for (int j = 0; j < poarr.length(); j++) {
				PersonDetail person = PersonDetail.parse(poarr.getJSONObject(j));
				if (!(Me.get().id.equals(person.id))) {
					group.paticipant.add(person);
				}
			}
		}
		
		group.lastMsg = null;
		group.managerIds = (data.optJSONArray("managerIds")).toString();

        group.groupType = data.optInt("groupType");
		// The send time is the local clock at decode time, not a value from the server.
		group.lastMsgSendTime = DateUtils.getFormatDateNormalTime(System.currentTimeMillis());
		group.setCurrent3gol(getCurrent3gol());
		// An empty or null orgId clears OrgId, so a group decoded without setOrgId ends up with no
		// organization.
		if(TextUtils.isEmpty(orgId)) {
			group.OrgId = null;
		} else {
			group.OrgId = orgId;
		}
		Cache.cacheGroup(group);

	}

    public Group getGroup() {
        return group;
    }

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setGroup(Group group) {
        this.group = group;
    }

}
