/*
 * Fetches one page of the people in a tag as a pure JSON request; callers set the tag id and page,
 * and getPureJSON adds a fixed page size.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * 获取标签人员
 */

public class GetLabelPersonRequest extends Request {
    private String tagId;
    private int page;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1,"ecLite/convers/getTagPersons.action");
    }

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    /**
     * 获取json
     */
    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("tagId",tagId);
        jsonObject.put("page",page);
        // Page size is fixed at 500 people per request; page stays 0 if setPage is never called.
        jsonObject.put("pagesize",500);
        return jsonObject;
    }
}
