/*
 * Builds the request for a group's newest announcement, sent as a pure JSON body holding groupId
 * and opentoken, which is why getParams returns an empty array. genMetaData sets the mode and the
 * action path.
 */
package com.dornemex.eas.eclite.ui.announcement;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetNewestAnnouncementRequest extends Request {

    private String groupId;
    private String opentoken;

    @Override
    public JSONObject getPureJSON() throws Exception {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("groupId", groupId);
        data.put("opentoken", opentoken);

        return new JSONObject(data);
    }

    @Override
    public boolean isPureJSONRequestMode() {
        return true;
    }

    @Override
    public Pair[] getParams() {
        return new Pair[0];
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "ecLite/convers/notice/newest.action");
    }

    public void setOpentoken(String opentoken){
        this.opentoken = opentoken;
    }

    /**
     * Sets both fields and overwrites any token given earlier to setOpentoken, so the last call
     * wins.
     */
    public void setParam(String groupId,String opentoken){
        this.groupId = groupId;
        this.opentoken = opentoken;
    }

}
