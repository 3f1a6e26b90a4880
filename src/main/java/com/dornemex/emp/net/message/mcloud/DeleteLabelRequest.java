/*
 * Deletes a tag by its id. The request runs in pure JSON mode, so getParams supplies nothing and
 * the body is the single tagId field built by getPureJSON.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

/**
 * 删除标签
 */

public class DeleteLabelRequest extends Request{

   private String tagId;

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/delTags.action");
    }

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // If setTagId was never called, tagId is null and org.json leaves the key out, giving an
        // empty object.
        jsonObject.put("tagId",tagId);
        return jsonObject;
    }
}
