/*
 * Represents a system message: it copies the common RecMessageItem fields, forces isMiddle to
 * true, and reads display details such as logo, keyword, link, app id and name, and text color
 * from paramJson.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemMsgEntity extends RecMessageItem implements Serializable {
	public String logo; // 消息图标
	public String keyword; // 查看详情按钮关键字
	public String webpageUrl; // URL地址
	public String appId;
	public String appName;
	public String color;// 文字颜色

	/* 构造函数 */
	public SystemMsgEntity(RecMessageItem baseMsgEntity) {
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
		this.isMiddle = true;
		this.localPath = baseMsgEntity.localPath;

		// A null paramJson skips parsing and an empty one is ignored inside parseParam, leaving
		// all six extra fields null.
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
				logo = paramObj.optString("logo");
				keyword = paramObj.optString("keyword");
				webpageUrl = paramObj.optString("webpageUrl");
				appId = paramObj.optString("appId");
				// color is stored as the raw string; nothing here checks its format, and a missing
				// key yields "".
				color = paramObj.optString("color");
				appName = paramObj.optString("appName");
			} catch (JSONException e) {
				// Only the JSONObject constructor throws here, so on malformed JSON none of the
				// fields is assigned.
				e.printStackTrace();
			}
		}
	}
}
