/*
 * Turns a generic received message into a linked-app message whose parameter JSON carries a list
 * of name/value/appid attachments, plus a bill id, an app id and an attachment count. The
 * constructor copies the base fields from the source item and then parses paramJson, so the
 * attachment fields are filled before any caller reads them.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//关联应用消息类型
public class TextLinkMsgEntity extends RecMessageItem {
    /**
     * One attachment row taken from an element of the attach array; name or value may be empty,
     * but not both.
     */
    public class MsgAttach implements Serializable {
        public String name;
        public String value;
        public String appid;
    }


    public List<MsgAttach> msgAttaches;
    /**
     * Read straight from the attachCount key, so it need not match msgAttaches.size(); it is 0
     * when the key is absent.
     */
    public int attachCount;
    public String billId;
    public String appid;

    public TextLinkMsgEntity(RecMessageItem item) {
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
        // Set to true whatever the source item held, unlike the sibling entities that copy
        // isMiddle from the source.
        this.isMiddle = true;
        this.localPath = item.localPath;

        if (paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (!TextUtils.isEmpty(paramJson)) {
            // The list is created before parsing starts. A malformed string leaves it empty or
            // holding the rows read before the failure, and a null or empty paramJson leaves it
            // null.
            msgAttaches = new ArrayList<MsgAttach>();
            try {
                JSONObject jsonObject = new JSONObject(paramJson);
                if (jsonObject.has("attach") && !jsonObject.isNull("attach")) {
                    JSONArray attach = jsonObject.getJSONArray("attach");
                    int attachLength = attach.length();
                    for (int i = 0; i < attachLength; i++) {
                        JSONObject subJsonObject = attach.getJSONObject(i);
                        String key = subJsonObject.optString("name");
                        String value = subJsonObject.optString("value");
                        String appid = subJsonObject.optString("appid");
                        // Skips only rows where both fields are blank; for example attach
                        // [{name:"",value:""},{name:"Amount",value:""}] yields one entry.
                        if (StringUtils.isBlank(key) && StringUtils.isBlank(value)) {
                            continue;
                        }
                        MsgAttach msgAttach = new MsgAttach();
                        msgAttach.name = key;
                        msgAttach.value = value;
                        msgAttach.appid = appid;
                        msgAttaches.add(msgAttach);
                    }
                }
                // Reached only when the attach part parsed; a non-array attach value throws and
                // leaves these three fields unset.
                attachCount = jsonObject.optInt("attachCount");
                billId = jsonObject.optString("billId");
                appid = jsonObject.optString("appid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
