package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.Pair;

/**
 * The groups of a public account changed since lastUpdateTime.
 */
public class GroupListRequest extends com.dornemex.eas.eclite.message.GroupListRequest {

    private String publicId;

    @Override
    public Pair[] getParams() {
        // Only these two parameters go out; publicId is null until setPublicId is called.
        return Pair.p("publicId", publicId).p("lastUpdateTime", getLastUpdateTime()).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/public/groupList.action");
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }
}
