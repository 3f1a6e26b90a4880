/*
 * Creates a department group by posting the org id and the group name as JSON, using mode 2 and
 * the org createGroup action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateDepartmentGroupRequest extends Request {

	private String orgName = "";
	private String orgId = "";

	/**
	 * The name argument is sent as groupName. Mode 2 is set here and again in genMetaData.
	 */
	public CreateDepartmentGroupRequest(String name, String orgId) {
		this.orgId = orgId;
		this.orgName = name;
		setMode(2);// EncodeMode = request JSON
					// 格式,
					// http 实体传输
	}

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("orgId", this.orgId);
		data.put("groupName", this.orgName);
		return new JSONObject(data);
	}

	public void genMetaData() {

		int mode = 2;
		setMode(mode);
		setTypeAndAction(1, "ecLite/convers/org/createGroup.action");
	}

}
