/*
 * Builds the JSON body for editing a tag: its name, the person ids to add, the people to remove
 * and the tag id. Callers fill the fields through the setters before getPureJSON runs, and
 * getParams returns null because the request is sent as pure JSON.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 标签管理人员
 */

public class EditLabelRequest extends Request {
    private String name;
    private String[] userIds;
    /**
     * Holds whole PersonDetail objects, but only each one's id goes into the request.
     */
    private List<PersonDetail> delUserIds;
    private String tagId;

    public void setDelUserIds(List<PersonDetail> delUserIds) {
        this.delUserIds = delUserIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserIds(String[] userIds) {
        this.userIds = userIds;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1,"ecLite/convers/editTags.action");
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
        jsonObject.put("name", name);
        // A null userIds or delUserIds still produces an empty array, so both keys are always
        // present: with userIds u1 and u2 and no removals, the body has userIds [u1, u2] and
        // delUserIds [].
        JSONArray userIdArray = new JSONArray();
        if (userIds != null) {
            for (int i = 0; i < userIds.length; i++) {
                userIdArray.put(userIds[i]);
            }
        }
        JSONArray delUserIdsArray = new JSONArray();
        if(delUserIds != null){
            for(int i = 0; i< delUserIds.size(); i++){
                delUserIdsArray.put(delUserIds.get(i).id);
            }
        }
        jsonObject.put("userIds", userIdArray);
        jsonObject.put("delUserIds",delUserIdsArray);
        // name and tagId are put directly, so a null value drops that key.
        jsonObject.put("tagId",tagId);
        return jsonObject;
    }
}
