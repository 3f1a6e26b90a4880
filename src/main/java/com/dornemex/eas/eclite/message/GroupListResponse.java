package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's groups changed since the request's lastUpdateTime. Each is cached with its
 * participants, and the reply's lastUpdateTime is kept as the start of the next fetch.
 */
public class GroupListResponse extends Response {

    private List<Group> groups = new ArrayList<Group>();
    private String updateTime;

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        JSONObject data = bodyJSON.getJSONObject("data");
        JSONArray list = data.optJSONArray("list");
        // A missing list gives no groups but still saves the fetch time.
        for (int i = 0; list != null && i < list.length(); i++) {
            groups.add(parseGroup(list.getJSONObject(i)));
        }
        // Caching runs only after the whole list has parsed. One bad group throws before anything
        // is cached or the fetch time moves on.
        updateTime = data.optString("lastUpdateTime");
        cache();
    }

    /** Stores the groups and the fetch time; the public-account list keeps them otherwise. */
    protected void cache() {
        for (Group group : groups) {
            Cache.cacheGroup(group);
        }
        // Keyed by the current company's 3g number, so each company keeps its own fetch start.
        Cache.saveGroupLastFetchTime(ShellContextParamsModule.getInstance().getCurCust3gNo(), updateTime);
    }

    private static Group parseGroup(JSONObject json) throws Exception {
        Group group = new Group();
        // getString: a group without groupId fails the whole reply.
        group.groupId = json.getString("groupId");
        group.groupName = json.optString("groupName");
        group.groupType = json.optInt("groupType");
        group.headerUrl = json.optString("headerUrl");
        group.status = json.optInt("status");
        group.OrgId = json.optString("orgId");
        group.partnerType = json.optInt("partnerType");
        group.managerIds = json.optString("managerIds");
        group.userCount = json.optInt("userCount");
        // The group's lastUpdateTime is stored as its last message send time.
        group.lastMsgSendTime = json.optString("lastUpdateTime");
        JSONArray ids = json.optJSONArray("participantIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            // Ids and persons are read separately, and unlike the create replies the current user
            // is kept.
            group.paticipantIds.add(ids.getString(i));
        }
        JSONArray persons = json.optJSONArray("participant");
        for (int i = 0; persons != null && i < persons.length(); i++) {
            group.paticipant.add(PersonDetail.parse(persons.getJSONObject(i)));
        }
        return group;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
