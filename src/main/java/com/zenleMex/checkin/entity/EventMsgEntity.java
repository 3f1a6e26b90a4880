/*
 * Turns a generic RecMessageItem into an event message by copying its common fields and reading
 * type, withdrawMsgType and withdrawMsgId from paramJson. ifWithdrawMsg then tells callers whether
 * the event is a recall, with withdrawMsgType choosing between replacing and deleting the recalled
 * message and withdrawMsgId naming it.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class EventMsgEntity extends RecMessageItem{
	/**
	 * type = withdrawMsg - 撤回消息事件
	 * withdrawMsgType = replace - 替换原消息 delete - 撤回不替换
	 * withdrawMsgId = 要撤回的原消息ID
	 */
	public String type;
	public String withdrawMsgType;
	public String withdrawMsgId;
	
	public EventMsgEntity(){
		
	}
	
	public EventMsgEntity(RecMessageItem baseMsgEntity){
		super();
		
		this.content = baseMsgEntity.content;
		this.direction = baseMsgEntity.direction;
		this.fromClientId = baseMsgEntity.fromClientId;
		this.fromUserId = baseMsgEntity.fromUserId;
		this.msgId = baseMsgEntity.msgId;
		this.msgLen = baseMsgEntity.msgLen;
		this.msgType = baseMsgEntity.msgType;
		this.nickname = baseMsgEntity.nickname;
		this.sendTime = baseMsgEntity.sendTime;
		this.sourceMsgId = baseMsgEntity.sourceMsgId;
		this.status = baseMsgEntity.status; 
		this.paramJson = baseMsgEntity.paramJson;
		this.ftype = baseMsgEntity.ftype;
		this.notifyDesc = baseMsgEntity.notifyDesc;
		this.notifyType = baseMsgEntity.notifyType;
		this.notifyStatus = baseMsgEntity.notifyStatus;
		this.important = baseMsgEntity.important;
		this.unReadUserCount = baseMsgEntity.unReadUserCount;
		this.clientMsgId = baseMsgEntity.clientMsgId;
		this.groupId = baseMsgEntity.groupId;
		this.isImg = baseMsgEntity.isImg;
		this.isGif = baseMsgEntity.isGif;
		this.syncFlag = baseMsgEntity.syncFlag;
		this.isMiddle = baseMsgEntity.isMiddle;
		this.localPath = baseMsgEntity.localPath;
		
		// A null paramJson skips parsing; an empty one reaches parseParam but is ignored there,
		// leaving all three event fields null.
		if(paramJson!=null){
			parseParam();
		}
	}

	@Override
	public void parseParam() {
		if(!TextUtils.isEmpty(paramJson)){
			try {
				JSONObject paramObject = new JSONObject(paramJson);
				
				// Missing keys become empty strings through optString, not null, so the getters
				// return "" for them once parsing has run.
				type = paramObject.optString("type");
				withdrawMsgType = paramObject.optString("withdrawMsgType");
				withdrawMsgId = paramObject.optString("withdrawMsgId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean ifWithdrawMsg() {
		// Null-safe comparison: returns false when type is null (nothing parsed) or holds any
		// value other than "withdrawMsg".
		return TextUtils.equals(type, MessageConstant.TYPE_WITHDRAW);
	}

	public String getType() {
		return type;
	}

	public String getWithdrawMsgType() {
		return withdrawMsgType;
	}

	public String getWithdrawMsgId() {
		return withdrawMsgId;
	}
	
	
}
