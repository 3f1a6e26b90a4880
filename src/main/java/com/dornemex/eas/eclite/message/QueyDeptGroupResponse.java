/*
 * Resolves the group returned for an organization. It uses the cached copy when one exists, and
 * otherwise builds the group from the reply and caches it.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class QueyDeptGroupResponse extends Response {

	private Group group;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.getJSONObject("data");
		String groupId = data.getString("groupId");
		// An empty groupId, or the text "null", ends decoding with group left null.
		if (TextUtils.isEmpty(groupId) || "null".equals(groupId)) {
			return;
		}

		// When the cache already holds the group, the reply's other fields are never read.
		group = GroupCacheItem.loadGroup(groupId, null);
		if (group == null) {
			group = new Group();
			group.groupId = groupId;
			// Each field uses a strict getter, so a missing key throws before the new group is
			// cached.
			group.groupName = data.getString("groupName");
			group.groupType = data.getInt("groupType");
			group.headerUrl = data.getString("headerUrl");
			group.managerIds = data.getString("managerIds");
			group.OrgId = data.getString("orgId");
			group.partnerType = data.getInt("partnerType");
			group.status = data.getInt("status");
			GroupCacheItem.insertOrUpdate(group, false);
		}
	}

	public Group getGroup() {
		return group;
	}

}
