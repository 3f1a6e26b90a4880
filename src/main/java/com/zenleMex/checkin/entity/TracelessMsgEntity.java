/*
 * Burn-after-reading message that wraps another message type. The outer fields are copied from the
 * source item, and paramJson holds the inner message's type and content. Parsing fills the ori
 * fields, which isTracelessImage reads to tell an image payload from other kinds.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

//阅后即焚消息类型
public class TracelessMsgEntity extends RecMessageItem {
    /**
     * Inner message type taken from the JSON key msgType; it is 0 when the key is missing or when
     * paramJson was null or empty.
     */
    public int oriMsgType;
    public String oriContent;

    public TracelessMsgEntity(RecMessageItem item) {
        this.content = item.content;
        this.direction = item.direction;
        this.fromClientId = item.fromClientId;
        this.fromUserId = item.fromUserId;
        this.msgId = item.msgId;
        this.msgLen = item.msgLen;
        this.msgType = item.msgType;
        this.nickname = item.nickname;
        this.sendTime = item.sendTime;
        this.sourceMsgId = item.sourceMsgId;
        this.status = item.status;
        this.paramJson = item.paramJson;
        this.ftype = item.ftype;
        this.notifyDesc = item.notifyDesc;
        this.notifyType = item.notifyType;
        this.notifyStatus = item.notifyStatus;
        this.important = item.important;
        this.unReadUserCount = item.unReadUserCount;//群助手消息未读人数
        this.clientMsgId = item.clientMsgId;
        this.groupId = item.groupId;
        this.isImg = item.isImg;
        this.isGif = item.isGif;
        this.syncFlag = item.syncFlag;
        this.isMiddle = item.isMiddle;
        this.localPath = item.localPath;
        if (paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                JSONObject jsonObject = new JSONObject(paramJson);
                oriMsgType = jsonObject.optInt("msgType");
                // Stored separately, so the outer content field keeps the value copied from the
                // source item.
                oriContent = jsonObject.optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isTracelessImage() {
        // 4: 图片消息类型
        return oriMsgType == 4;
    }
}
