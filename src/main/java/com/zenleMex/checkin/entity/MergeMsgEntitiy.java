/*
 * Represents a merged forwarded message: it copies the common fields of a RecMessageItem and reads
 * mergeId, title and the merged content from paramJson.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MergeMsgEntitiy extends RecMessageItem {
	public String mergeId;

	public String mergeContent;

	public String title;

	/**
	 * This is the only constructor and it copies a base message. Parsing runs only for a non-null
	 * paramJson, and an empty string leaves the three merge fields null.
	 */
	public MergeMsgEntitiy(RecMessageItem baseMsgEntity) {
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
		if (paramJson != null) {
			parseParam();
		}
	}

	@Override
	public void parseParam() {
		if (!TextUtils.isEmpty(paramJson)) {
			try {
				JSONObject paramObj;
				paramObj = new JSONObject(paramJson);
				mergeId = paramObj.optString("mergeId");
				title = paramObj.optString("title");
				// The JSON "content" key goes to mergeContent, so the copied content field is
				// kept, unlike AppShareMsgEntity, which overwrites content.
				mergeContent = paramObj.optString("content");

			} catch (JSONException e) {
				// Only the JSONObject constructor throws here; malformed JSON is logged and
				// nothing is assigned.
				e.printStackTrace();
			}
		}
	}

}
