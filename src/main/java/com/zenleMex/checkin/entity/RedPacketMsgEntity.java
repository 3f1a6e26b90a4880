/*
 * Represents a red packet message. The constructor copies the common RecMessageItem fields, and
 * parseParam reads title, content, app and link details, extension type, template id and a list of
 * designated recipients from paramJson. Each recipient becomes an ExclusiveRedPacketPerson built
 * from three required keys.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.domain.ExclusiveRedPacketPerson;
import com.zenleMex.checkin.model.RecMessageItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketMsgEntity extends RecMessageItem {
    public String title;
    public String redpkgContent;
    public String appId;
    public String appName;
    public String webpageUrl;
    public String redpkgExtType;
    public String fromAppName;
    public String redpkgTemplateId;
    /**
     * Null until parsing runs on a non-empty paramJson; afterwards non-null, possibly empty.
     */
    public List<ExclusiveRedPacketPerson> users;

    public RedPacketMsgEntity(RecMessageItem baseMsgEntity) {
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
            // Created before parsing, so malformed JSON or a missing "users" array still leaves an
            // empty, non-null list.
            users = new ArrayList<ExclusiveRedPacketPerson>();
            try {
                JSONObject j = new JSONObject(paramJson);
                title = j.optString("title");
                // The JSON "content" goes to redpkgContent, so the copied content field is kept.
                redpkgContent = j.optString("content");
                appId = j.optString("appId");
                appName = j.optString("appName");
                webpageUrl = j.optString("webpageUrl");
                redpkgExtType = j.optString("redpkgExtType");
                fromAppName = j.optString("fromAppName");
                JSONArray data = j.optJSONArray("users");
                // Read before the users loop, so a failure inside the loop does not leave it
                // unset.
                redpkgTemplateId = j.optString("redpkgTemplateId");
                if (data != null && data.length() > 0) {
                    for (int i = 0; i < data.length(); i++) {
                        // Each entry needs "wbUseId", "name" and "avatarUrl"; getString throws if
                        // one is missing, which stops the loop but keeps earlier recipients. For
                        // example, with three entries where the second lacks a name, users holds
                        // one person.
                        users.add(new ExclusiveRedPacketPerson(data.getJSONObject(i).getString("wbUseId"), data.getJSONObject(i).getString("name"), data.getJSONObject(i).getString("avatarUrl")));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
