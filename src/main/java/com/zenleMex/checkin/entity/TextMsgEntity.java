/*
 * Plain text message that can also carry reply, mention and forward details read from its
 * parameter JSON. The copy constructor takes the base fields and the reply fields from the source
 * item. When paramJson is non-empty, parseParam then overwrites those fields from it. The two
 * display methods build the bubble text and the quoted-reply line from the same fields.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息
 *
 */
public class TextMsgEntity extends RecMessageItem {
    /**
     * Id of the message being replied to; whether it is present is what isReplyMsg tests.
     */
    public String replyMsgId;
    //回复
    public String replyPersonName;
    //回复内容
    public String replySummary;

    /**
     * These hide the base fields of the same name; the base copies are set alongside them here,
     * so code holding a RecMessageItem reference reads the same values.
     */
    public int notifyType;
    public String notifyDesc;

    /**
     * Set only by parseParam; it is false when the key is absent or when the message was built
     * without parameters.
     */
    public boolean notifyToAll;
    /**
     * 消息转发字段
     */
    public String forwardPersonName;
    public String forwardSendTime;
    public String forwardGroupName;

    public TextMsgEntity() {
    }

    public TextMsgEntity(RecMessageItem item) {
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
        this.replyMsgId = item.replyMsgId;
        this.replyPersonName = item.replyPersonName;
        this.replySummary = item.replySummary;
        this.notifyDesc = item.notifyDesc;
        this.notifyType = item.notifyType;
        super.notifyDesc = item.notifyDesc;
        super.notifyType = item.notifyType;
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
        // parseParam replaces the reply fields just copied with values from the JSON, giving ""
        // for any key the JSON lacks.
        if (paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (!TextUtils.isEmpty(paramJson)) {
            try {
                JSONObject jsonObject = new JSONObject(paramJson);
                replyMsgId = jsonObject.optString("replyMsgId");
                replyPersonName = jsonObject.optString("replyPersonName");
                replySummary = jsonObject.optString("replySummary");

                notifyType = jsonObject.optInt("notifyType");
                super.notifyType = notifyType;
                notifyToAll = jsonObject.optBoolean("notifyToAll");
                notifyDesc = jsonObject.optString("notifyDesc");
                super.notifyDesc = notifyDesc;
                forwardPersonName = jsonObject.optString("forwardPersonName");
                forwardSendTime = jsonObject.optString("forwardSendTime");
                forwardGroupName = jsonObject.optString("forwardGroupName");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isReplyMsg() {
        // A reply is any message whose replyMsgId is non-empty after copying and parsing.
        return !TextUtils.isEmpty(replyMsgId) ? true : false;
    }


    @Override
    public String getMsgContentForShowing() {
        // A non-reply shows content as it is; a reply from X with content "ok" becomes "回复@X：ok".
        String result = content;
        if (isReplyMsg()) {
            StringBuilder sb = new StringBuilder();
            // Writes "**" back into the field, so a missing name also stays replaced for later
            // calls.
            replyPersonName = replyPersonName == null ? "**" : replyPersonName;
            if (replyPersonName != null) {
                sb.append("回复@");
                sb.append(replyPersonName);
                sb.append("：");
            }
            sb.append(content);
            result = sb.toString();

        }
        return result;
    }

    @Override
    public String getMsgReplyForShowing() {
        // For replies it returns the quoted line "name：summary" without content; for a non-reply
        // it falls back to content.
        String result = content;
        if (isReplyMsg()) {
            StringBuilder sb = new StringBuilder();
            replyPersonName = replyPersonName == null ? "**" : replyPersonName;
            if (replyPersonName != null) {
                sb.append(replyPersonName);
                sb.append("：");
            }
            if (replySummary != null) {
                // The regex \n matches line feeds, so a summary "a\nb" shows as "ab" on one line.
                sb.append(replySummary.replaceAll("\\n", ""));
            }

            result = sb.toString();

        }
        return result;
    }
}
