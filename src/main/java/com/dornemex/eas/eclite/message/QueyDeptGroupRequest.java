/*
 * Asks for the group tied to an organization by sending a JSON body that holds only orgId to the
 * queryOrgGroup action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QueyDeptGroupRequest extends Request {

	private String orgId = "";

	public QueyDeptGroupRequest(String orgId) {
		this.orgId = orgId;
		// Mode 2 is set both here and in genMetaData, so it is 2 whichever of the two runs last.
		setMode(2);
	}

	@Override
	public Pair[] getParams() {
		// There are no form parameters; the request content comes from getPureJSON.
		return null;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("orgId", orgId);
		return new JSONObject(data);
	}

	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/org/queryOrgGroup.action");
	}

}
