package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * The messages of a group (or of the one-to-one chat with userId) since lastUpdateTime.
 */
public class RecordTimelineRequest extends Request {

    /**
     * These fields are private; the public-account subclass overrides the setters and getParams,
     * so they stay unset there.
     */
    private String groupId;
    private String userId;
    private String lastUpdateTime;

    @Override
    public Pair[] getParams() {
        // All three go out as set, and each is null until its setter runs.
        return Pair.p("groupId", groupId).p("userId", userId).p("lastUpdateTime", lastUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/v2/recordTimeline.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
