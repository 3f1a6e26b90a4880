package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.zenleMex.checkin.entity.MessageConstant;
import com.melvenix.android.event.GetUnreadMsgChangedEvent;
import com.melvenix.android.util.BusProvider;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodoMessageListResponse extends Response {
	private String groupId;
	private int count;
	public List<RecMessageItem> messageList = new LinkedList<RecMessageItem>();
	public List<RecMessageItem> secreatMsgList = new LinkedList<RecMessageItem>();
	public RecMessageItem favorMsgItem = null;
	private boolean hasMore;
	public int notifyUnreadCount;//待阅未读数
	public int undoCount;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.getJSONObject("data");
		count = getInt(data, "count");
		groupId = getString(data, "groupId");
		hasMore = getBoolean(data, "more");
		notifyUnreadCount = getInt(data, "notifyUnreadCount");
		undoCount = getInt(data, "undoCount");

		// Without "list", messageList stays empty and no unread event is posted.
		if (data.has("list")) {
			JSONArray list = data.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				RecMessageItem recMsg = RecMessageItem.parse(o);
				// A TYPE_EVENT message that reports itself as a favorite becomes favorMsgItem. If
				// there are several, the last one wins.
				if (recMsg.msgType == MessageConstant.TYPE_EVENT && recMsg.ifFavoriteMsg()) {
					favorMsgItem = recMsg;
				}
				// Every TYPE_IMAGE message has its status forced to 1.
				if (recMsg.msgType == MessageConstant.TYPE_IMAGE) {
					recMsg.status = 1;
				}

				// TYPE_REDPACKET messages are passed to deleteCancelMsg, and those with a
				// sourceMsgId are also collected. All of them are still added to messageList.
				if (recMsg.msgType == MessageConstant.TYPE_REDPACKET) {
					if(!TextUtils.isEmpty(recMsg.sourceMsgId)){
						secreatMsgList.add(recMsg);
					}
					MsgCacheItem.deleteCancelMsg(recMsg);

				}
				messageList.add(recMsg);
			}
			// At most one event is posted per decode, on the main thread, and only when at least
			// one TYPE_REDPACKET message was collected.
			if(secreatMsgList.size()>0) {
				BusProvider.postOnMain(new GetUnreadMsgChangedEvent(true, secreatMsgList));
			}
		}
	}

	public List<RecMessageItem> getMessageList() {
		return messageList;
	}

	public void setMessageList(List<RecMessageItem> messageList) {
		this.messageList = messageList;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
