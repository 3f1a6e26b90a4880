package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class TodoMessageListRequest extends Request {
	
	private String groupId;
	private String userId;
	private String msgId;
	/**
	 * Sent as count; 20 unless set.
	 */
	private int count = 20;
	private String mType;
	private boolean useMs = true;
	private String todoType;
	/**
	 * Sent as a decimal string, so an unset score goes out as "0".
	 */
	private long score;

	@Override
	public Pair[] getParams() {
		// mType is sent under the key "type", and useMS is sent as true on every request.
		return Pair.p("groupId", groupId).p("userId", userId).p("msgId", msgId).p("type", mType).p("todoType", todoType).p("count", count)
				.p("useMS", true).p("score", String.valueOf(score)).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/todoMsgList.action");
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public void setTodoType(String todoType) {
		this.todoType = todoType;
	}
	
	public void setScore(long score) {
		this.score = score;
	}

}
