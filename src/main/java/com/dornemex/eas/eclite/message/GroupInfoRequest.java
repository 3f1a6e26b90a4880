package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 获取群组信息: the group of groupId; GroupInfoResponse reads the answer.
 */
public class GroupInfoRequest extends Request {

	private String groupId;

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public Pair[] getParams() {
		// groupId must be set first; it is the only parameter sent.
		return Pair.p("groupId", groupId).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/groupInfo.action");
	}

}
