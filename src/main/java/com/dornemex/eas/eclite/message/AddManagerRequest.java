/*
 * Builds the JSON body that adds managers to a group and sends it in mode 2 to the addManager
 * action.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddManagerRequest extends Request {

	public  List<String> managerId=new LinkedList<String>();
	public String groupId;
	public AddManagerRequest() {
		setMode(2);
	}

	@Override
	public Pair[] getParams() {
		return null;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();

			// managerId is always sent, as an empty array if no ids were added. groupId is left
			// out when it is null or empty.
			data.put("managerId", new JSONArray(managerId));
		if(!TextUtils.isEmpty(groupId)){
			data.put("groupId", groupId);
		}
		return new JSONObject(data);
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(1, "ecLite/convers/addManager");
	}

}
