/*
 * Builds the call that turns an organization group into a department group, sending organization
 * id, organization name and group id as a JSON body from getPureJSON, with no form parameters.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 组织群转变为部门群
 */
public class UpdateDeptGroupRequest extends Request {

	private String orgName="";
	private String orgId="";
	private String groupId="";
	/**
	 * Arguments come in the order orgName, orgId, groupId, unlike UntileDeptGroupRequest's orgId,
	 * groupId, group_Name.
	 */
	public UpdateDeptGroupRequest(String orgName, String orgId, String groupId) {
		super();
		this.orgId = orgId;
		this.orgName = orgName;
		this.groupId = groupId;
		setMode(2);
	}

	@Override
	public Pair[] getParams() {
		return null;
	}
	
	@Override
	public JSONObject getPureJSON() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("orgId", orgId);
		data.put("orgName", orgName);
		data.put("groupId", groupId);
		return new JSONObject(data);
	}
	
	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/org/upgradeOrgGroup.action");
	}

}
