/*
 * Sends a to-do message's group id, message id and status, together with the current user's id, to
 * the verifyMsgStatus action in pure-JSON request mode.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class VerifyTodoMsgStatusRequest extends Request {
	private String groupId;

	private String msgId;
	private String todoStatus;
	
	@Override
	public Pair[] getParams() {
		// getParams and getPureJSON list the same four keys, so a key added to one must also be
		// added to the other to keep both forms alike.
		return Pair.p("groupId", groupId)
				.p("msgId", msgId)
				.p("userId", Me.get().id)
				.p("todoStatus", todoStatus).get();
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject rtn = new JSONObject();
	
		rtn.put("groupId", groupId);
		rtn.put("msgId", msgId);
		// The user id is read from Me when the body is built, not when the setters run.
		rtn.put("userId", Me.get().id);
		rtn.put("todoStatus", todoStatus);
		
		return rtn;
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1,
				"ecLite/convers/verifyMsgStatus.action");
	}

	/**
	 * 此请求接口采用PureJSON请求数据
	 */
	@Override
	public boolean isPureJSONRequestMode() {
		return true;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setTodoStatus(String todoStatus) {
		this.todoStatus = todoStatus;
	}
	
}
