/*
 * Parses the org-tree reply: each OrgTrees entry becomes a myOgrTreeModle with id, name and
 * partner type, and a nested chain of orgs below it is flattened into that model's org tree list.
 * Models are kept in reply order in dept, read through getMyDept.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.myOgrTreeModle;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取当前人员机构树的列表
 * 
 * 
 */
public class GetMyOrgTreeResponse extends Response {

    List<myOgrTreeModle> dept = new ArrayList<myOgrTreeModle>();

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        // getJSONObject throws if data is missing or not an object, so such a reply fails the
        // decode.
        JSONObject data = bodyJSON.getJSONObject("data");
        if (data.has("OrgTrees") && !data.isNull("OrgTrees")) {
            JSONArray jsonArray = data.getJSONArray("OrgTrees");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object != null) {
                    myOgrTreeModle modle = new myOgrTreeModle();
                    // getString and getInt throw when id, name or isPartner is missing.
                    modle.setOrgId(object.getString("id"));
                    modle.setOrgName(object.getString("name"));
                    modle.setPartnerType(object.getInt("isPartner"));
                    if (object.has("orgs") && !object.isNull("orgs")) {
                        // Walks down one branch only: each step takes the first element of the
                        // current orgs array, records it, then reads that element's own orgs. E.g.
                        // A with orgs [B, C] and B with orgs [D] adds B then D, and C is not
                        // visited. The loop ends at an element with no orgs array or an empty one.
                        for (JSONArray orgarray = object.getJSONArray("orgs"); orgarray != null && orgarray.length() > 0; orgarray = object
                                .optJSONArray("orgs")) {
                            // Reassigning object here is what moves the loop one level down.
                            object = orgarray.getJSONObject(0);
                            OrgInfo orgInfo = new OrgInfo();
                            orgInfo.name = object.getString("name");
                            orgInfo.id = object.getString("id");
                            orgInfo.partnerType = object.getInt("isPartner");
                            modle.getOrgTree().add(orgInfo);
                        }
                    }
                    dept.add(modle);
                }
            }
        }
    }

    public List<myOgrTreeModle> getMyDept() {
        return dept;
    }

}
