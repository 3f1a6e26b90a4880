/*
 * Builds the form parameters for fetching a group's users: group id, last update score and a fixed
 * count of 100, sent to the getGroupUsers action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 获取群组用户请求request
 * 
 * 
 */
public class GroupListPersonsRequest extends Request {

	private String groupId = null;

	private String lastUpdateScore = null;

	public GroupListPersonsRequest(String groupId, String lastUpdateScore) {
		super();
		this.groupId = groupId;
		// Both values are stored as given; nothing here checks them for null.
		this.lastUpdateScore = lastUpdateScore;
	}

	@Override
	public Pair[] getParams() {
		return Pair.p("groupId", groupId).p("lastUpdateScore", lastUpdateScore).p("count", 100).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/getGroupUsers.action");
	}

}
