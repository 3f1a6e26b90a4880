/*
 * Requests the organisation trees of the given person: the id goes into a one-key JSON body, and
 * form parameters are left null. The constructor sets mode 2, as genMetaData does, and genMetaData
 * adds the action path.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取当前人员机构树的列表
 * 
 */
public class GetMyOrgTreeRequest extends Request {
    private String personId = "";
    

    public GetMyOrgTreeRequest(String personId) {
        super();
        // Overwrites the empty default, so a null argument is stored as null.
        this.personId = personId;
        setMode(2);
    }

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
    Map<String, Object> data = new HashMap<String, Object>();
	data.put("personId", personId);
	return new JSONObject(data);
    }
    
    @Override
    public void genMetaData() {
	setMode(2);
	setTypeAndAction(1,
		"ecLite/convers/org/currentPersoOrgTree.action");
    }
}
