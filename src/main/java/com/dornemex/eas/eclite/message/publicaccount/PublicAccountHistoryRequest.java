/*
 * Describes a paged request for a public account's history timeline. Callers fill the four fields
 * through setters, getParams turns them into ordered name/value pairs, and genMetaData sets the
 * request type and action path.
 */
package com.dornemex.eas.eclite.message.publicaccount;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * 公共号历史纪录请求，提供接口
 *  params : currentUserId,pubaccId,pageSize,lastUpdateTime
 */
public class PublicAccountHistoryRequest extends Request {

    private String pubaccId;
    private String currentUserId;
    private int pageSize;
    private String lastUpdateTime;

    @Override
    public Pair[] getParams() {
        // Pairs are chained in a fixed order with the fluent Pair.p builder, and get() yields the
        // array. Unset string fields are handed to the builder as null, and pageSize is 0 if never
        // set.
        return Pair.p("currentUserId", currentUserId)
                .p("pubaccId", pubaccId)
                .p("pageSize", pageSize)
                .p("lastUpdateTime", lastUpdateTime)
                .get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/recordHistoryTimeline.action");

    }

    public String getPubaccId() {
        return pubaccId;
    }

    public void setPubaccId(String pubaccId) {
        this.pubaccId = pubaccId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
