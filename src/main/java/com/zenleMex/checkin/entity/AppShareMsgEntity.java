/*
 * Turns a generic RecMessageItem into a third-party share message (msgType 7). It copies the
 * common fields, then reads share details such as app name, title, link and thumbnail from
 * paramJson. The copying constructor calls parseParam only when paramJson is non-null, and
 * parseParam skips an empty string, so in both cases the share fields stay null or zero.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方分享消息
 * 对应type 7
 */
public class AppShareMsgEntity extends RecMessageItem {

    public String appName;
    public String title;
    public String lightAppId;
    public String thumbUrl;
    public String pubAccId;
    public int unreadMonitor;
    public String webpageUrl;
    public String primaryContent;
    public int customStyle;
    
    /**
     * Leaves every field at its default; parseParam must be called after paramJson is set to fill
     * the share fields.
     */
    public AppShareMsgEntity(){
    	
    }

    public AppShareMsgEntity(RecMessageItem baseMsgEntity) {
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
    	
    	if(paramJson!=null){
    		parseParam();
    	}
    }

    @Override
    public void parseParam(){
        if(!TextUtils.isEmpty(paramJson)){
            try {
                JSONObject paramObj = new JSONObject(paramJson);
                // Replaces the copied content: optString yields an empty string when the key is
                // missing, so a share without "content" ends up with content equal to "" rather
                // than the base message's value.
                content = paramObj.optString("content");
                appName = paramObj.optString("appName");
                title = paramObj.optString("title");
                lightAppId = paramObj.optString("lightAppId");
                thumbUrl = paramObj.optString("thumbUrl");
                pubAccId = paramObj.optString("pubAccId");
                // optInt yields 0 for a missing or non-numeric value, so unreadMonitor and
                // customStyle default to 0.
                unreadMonitor = paramObj.optInt("unreadMonitor");
                webpageUrl = paramObj.optString("webpageUrl");
                primaryContent = paramObj.optString("primaryContent");
                customStyle = paramObj.optInt("customStyle");

            } catch (JSONException e) {
            	// Only the JSONObject constructor can throw here, so on malformed JSON the error
            	// is logged and no share field is changed.
            	e.printStackTrace();
            }
        }
    }

}
