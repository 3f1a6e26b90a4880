package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A group's messages since the asked time, and the update time the next fetch starts from.
 */
public class RecordTimelineResponse extends Response {

    private String groupId;
    private String updateTime;
    private List<RecMessageItem> messageList = new ArrayList<RecMessageItem>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        // groupId is null, not "", when the answer carries none.
        groupId = data.optString("groupId", null);
        // updateTime is "" when absent; it is what the next fetch passes as lastUpdateTime.
        updateTime = data.optString("updateTime");
        JSONArray list = data.optJSONArray("list");
        // A missing "list" leaves messageList empty instead of failing; an entry that is not an
        // object throws.
        for (int i = 0; list != null && i < list.length(); i++) {
            messageList.add(RecMessageItem.parse(list.getJSONObject(i)));
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<RecMessageItem> getMessageList() {
        return messageList;
    }
}
