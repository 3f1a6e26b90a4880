/*
 * Sends one group setting to the ecLite/convers/setGroupStatus action as three parameters:
 * groupId, key and an integer value, which callers assign directly to the public fields before
 * sending.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class SetGroupStatusRequest extends Request {
    public String groupId;

    public String key;

    public int value;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("key", key).p("value", value)
                .get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1,
                "ecLite/convers/setGroupStatus");
    }

}
