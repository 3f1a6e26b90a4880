/*
 * Holds one live-room interaction message: a type code from 0 to 3, the sender's account and name,
 * and the text. Gson serializes it under the keys type, sendAccount, sendName and msg. The fields
 * are private, set only in the constructor and read through getters, so an instance does not
 * change after creation.
 */
package com.zenleMex.checkin.vvoip.video.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 直播互动信息体
 */
public class LiveTextMsg {
    //文本信息
    public static final int TEXT_MSG_TYPE = 0;
    //用户加入或退出直播间的系统消息
    public static final int USR_TIP_MSG_TYPE = 1;
    //举报敏感信息后，系统的提示性消息
    public static final int SYS_TIP_MSG_TYPE = 2;
    /**
     * -----点赞的消息类型----
     */
    public static final int ZAN_TIP_MSG_TYPE = 3;


    /**
     * 文本信息 0
     * 用户加入或退出直播间的系统消息 1
     * 举报敏感信息后，系统的提示性消息 2
     * 点赞消息 3
     */
    @Expose
    @SerializedName("type")
    private int mType;

    /**
     * 信息发送者唯一Id(注册用户的Account Id)
     */
    @Expose
    @SerializedName("sendAccount")
    private String mSendAccount;
    /**
     * 信息发送者昵称
     */
    @Expose
    @SerializedName("sendName")
    private String mSendName;
    /**
     * 信息体
     */
    @Expose
    @SerializedName("msg")
    private String mMsg;

    public LiveTextMsg(int type, String sendAccount, String sendName, String msg) {
        this.mType = type;
        this.mSendAccount = sendAccount;
        this.mSendName = sendName;
        this.mMsg = msg;
    }


    public int getType() {
        return mType;
    }

    public String getSendAccount() {
        return mSendAccount;
    }

    public String getSendName() {
        return mSendName;
    }

    public String getMsg() {
        return mMsg;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
