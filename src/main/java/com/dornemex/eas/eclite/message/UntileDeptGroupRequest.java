/*
 * Builds the call that turns a department group back into an ordinary group, sending organization,
 * group and new name plus the signed-in user's id and name as a JSON body.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 部门群组变为普通群组
 *
 */
public class UntileDeptGroupRequest extends Request {

	private String orgId="";
	private String groupId="";
	private String group_Name = "";
	public UntileDeptGroupRequest(String orgId, String groupId, String group_Name) {
		super();
		this.orgId = orgId;
		this.groupId = groupId;
		this.group_Name = group_Name;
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
		data.put("groupId", groupId);
		data.put("groupName", group_Name);
		// Read from Me when the body is built, not when the request is constructed.
		data.put("currentUserId", Me.get().getMe().id);
		data.put("currentUserName",  Me.get().getMe().name);
		return new JSONObject(data);
	}
	
	@Override
	public void genMetaData() {
		setMode(2);
		setTypeAndAction(1, "ecLite/convers/org/unbundlingOrgGroup.action");
	}

}
