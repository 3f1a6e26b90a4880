/*
 * Splits the group ids in a reply into two lists by each entry's isDissolve flag and keeps the
 * reply's updateTime. Entries without a groupId are skipped.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetExitGroupsResponse extends Response {
    /**
     * Non-null from construction, unlike dissolveGroupIds, which is created only when data.list is
     * an array.
     */
    public List<String> exitGroupIds = new ArrayList<String>();
    public List<String> dissolveGroupIds;
    public String lastUpdateTime;

    @Override
    protected void decodeBody(org.json.JSONObject bodyJSON) throws Exception {
        if (bodyJSON.has("data") && !bodyJSON.isNull("data")) {
            JSONObject data = bodyJSON.optJSONObject("data");
            // optString gives an empty string when updateTime is absent.
            lastUpdateTime = data.optString("updateTime");
            if (data.has("list")) {
                JSONArray list = data.optJSONArray("list");
                if (list != null) {
                    dissolveGroupIds = new ArrayList<String>();
                    
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.optJSONObject(i);
                        if (o != null) {
                            String groupId = o.optString("groupId");
                            // A missing flag reads as false, so such an entry counts as an exit,
                            // e.g. {"groupId":"g1"} ends up in exitGroupIds.
                            boolean isDissolve = o.optBoolean("isDissolve");
                            // Drops both missing ids (optString gives "") and empty ones.
                            if (!TextUtils.isEmpty(groupId)) {
                                if (isDissolve) {
                                    dissolveGroupIds.add(groupId);
                                } else {
                                    exitGroupIds.add(groupId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null if the reply had no list array.
     */
    public List<String> getDissolveGroupIds() {
        return dissolveGroupIds;
    }

    public List<String> getExitGroupIds() {
        return exitGroupIds;
    }
    
    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
    
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
