package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.Pair;

/**
 * The messages of a public account's group since lastUpdateTime.
 */
public class RecordTimelineRequest extends com.dornemex.eas.eclite.message.RecordTimelineRequest {

    /**
     * These shadow the parent's private fields; setUserId is not overridden, so no userId is ever
     * sent from here.
     */
    private String groupId;
    private String publicId;
    private String lastUpdateTime;

    @Override
    public Pair[] getParams() {
        // publicId takes the place the parent gives to userId.
        return Pair.p("groupId", groupId).p("publicId", publicId).p("lastUpdateTime", lastUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/public/recordTimeline.action");
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    @Override
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
