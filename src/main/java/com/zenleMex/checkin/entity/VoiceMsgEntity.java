/*
 * Voice message that carries only the base fields copied from a source item; its parameter JSON is
 * not parsed into any extra fields.
 */
package com.zenleMex.checkin.entity;

import com.zenleMex.checkin.model.RecMessageItem;

/**
 * 语音消息类型
 *
 */
public class VoiceMsgEntity extends RecMessageItem {

    /**
     * Leaves every field at its default, for callers that fill in the message themselves.
     */
    public VoiceMsgEntity() {
    }

    public VoiceMsgEntity(RecMessageItem item) {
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
        // Calls the empty override below, so paramJson stays as raw text.
        if (paramJson != null) {
            parseParam();
        }
    }


    @Override
    public void parseParam() {
    }
}
