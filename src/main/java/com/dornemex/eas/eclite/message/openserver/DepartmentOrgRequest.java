/*
 * Requests an organization by id, posting eId under the key eid and orgId as a JSON body with type
 * 3; callers set the two public fields directly before sending.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class DepartmentOrgRequest extends Request {
	public String eId;
	public String orgId;

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public void genMetaData() {
        setMode(2);
		setTypeAndAction(3, "openaccess/org/getorgbyorgid");
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("eid", eId);
		jsonObject.put("orgId", orgId);
		return jsonObject;
	}

}
