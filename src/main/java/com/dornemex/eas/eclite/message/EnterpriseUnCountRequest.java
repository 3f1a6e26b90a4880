package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONArray;

/**
 * Unread counts and change flags of the user's accounts in all their companies, since the given
 * update times.
 */
public class EnterpriseUnCountRequest extends Request {

    /**
     * All ids go as one JSONArray parameter, one entry per company account.
     */
    private JSONArray userId;
    private String updateTime;
    private String lastUpdateTime;
    /**
     * Public with no setter, unlike the other fields; it is assigned directly and sent like them.
     */
    public String toDoDeleteUpdateTime;

    @Override
    public Pair[] getParams() {
        // The times are passed on as the strings the caller stored.
        return Pair.p("userId", userId).p("updateTime", updateTime).p("lastUpdateTime", lastUpdateTime)
                .p("toDoDeleteUpdateTime", toDoDeleteUpdateTime).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/enterpriseUnCount.action");
    }

    public void setUserId(JSONArray userId) {
        this.userId = userId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
