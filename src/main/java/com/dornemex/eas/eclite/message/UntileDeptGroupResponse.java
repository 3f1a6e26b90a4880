/*
 * Copies the server's reply for a department-to-ordinary group change into a Group supplied
 * beforehand through setGroup, then stores that group with Cache.cacheGroup. decodeBody writes
 * into the existing object, so setGroup must run before decoding.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.util.DateUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 部门群组变为普通群组
 *
 */
public class UntileDeptGroupResponse extends Response {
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
			// Status falls back to 3 when the reply has no status key, whereas a missing userCount
			// above keeps its previous value.
			group.status = 3;
		}
		
		group.lastMsg = null;
		group.managerIds = (data.optJSONArray("manager")).toString();

        // Overwrites the groupType read above, so the type key wins.
        group.groupType = data.optInt("type");
		group.lastMsgSendTime = DateUtils.getFormatDateNormalTime(System.currentTimeMillis());
			group.setCurrent3gol(getCurrent3gol());
			group.OrgId = null;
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
