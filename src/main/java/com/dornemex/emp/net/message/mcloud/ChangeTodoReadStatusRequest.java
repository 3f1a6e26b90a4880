/*
 * Sends read-status changes for messages in a group as form parameters: callers set the public
 * fields directly, and getParams turns them into pairs because isPureJSONRequestMode returns
 * false.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 
 * 设置待办圈子消息已读
 */
public class ChangeTodoReadStatusRequest extends Request {
	public String readMsgIds;
	public String groupId;
	public String userId;
	public String fromUserId; //隐藏群用户
	public String sourceGroupId = "";//原始群组

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/changeMsgReadStatus.action");
	}

	@Override
	public Pair[] getParams() {
		// sourceGroupId starts as an empty string, so it has a value even when never set; the
		// other four fields are passed as they stand.
		Pair.PairGen p = Pair.p("groupId", groupId).p("userId", userId)
				.p("readMsgIds", readMsgIds).p("fromUserId", fromUserId).p("sourceGroupId", sourceGroupId);
		return p.get();
	}

	@Override
	public boolean isPureJSONRequestMode() {
		return false;
	}
}
