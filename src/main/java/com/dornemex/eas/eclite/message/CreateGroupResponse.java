package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建会话返回: the group, its participants without the current user. Participants the reply
 * does not list are taken from the ids the caller asked for (cached person, or the id alone).
 */
public class CreateGroupResponse extends Response {

	private List<String> userIds = new ArrayList<String>();

	private Group group;

	/**
	 * Add the same ids as the request; they are used only when the reply lists no participants.
	 */
	public void addUserId(String userId) {
		userIds.add(userId);
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.getJSONObject("data");
		group = new Group();
		group.groupId = data.optString("groupId");
		group.groupName = data.optString("groupName");
		group.groupType = data.optInt("groupType");
		group.headerUrl = data.optString("headerUrl");
		// A missing status becomes 3, as for department groups.
		group.status = data.has("status") ? data.optInt("status") : 3;
		group.userCount = data.optInt("userCount");
		JSONArray managers = data.optJSONArray("managerIds");
		group.managerIds = managers == null ? data.optString("managerIds") : managers.toString();
		String myId = Me.get().id;
		JSONArray participant = data.optJSONArray("participant");
		if (participant != null) {
			for (int i = 0; i < participant.length(); i++) {
				PersonDetail person = PersonDetail.parse(participant.getJSONObject(i));
				// The current user is never kept as a participant.
				if (!person.id.equals(myId)) {
					group.paticipant.add(person);
				}
			}
		} else {
			for (String userId : userIds) {
				if (userId.equals(myId)) {
					continue;
				}
				// A person not in the cache is stood in for by a PersonDetail that has only the
				// id.
				PersonDetail person = Cache.getPersonDetail(userId);
				if (person == null) {
					person = new PersonDetail();
					person.id = userId;
				}
				group.paticipant.add(person);
			}
		}
		// Ids are built from the final participant list, so they leave out the current user too.
		for (PersonDetail person : group.paticipant) {
			group.paticipantIds.add(person.id);
		}
		// Cached during decoding, before any caller can get the group.
		Cache.cacheGroup(group);
	}

	public Group getGroup() {
		return group;
	}
}
