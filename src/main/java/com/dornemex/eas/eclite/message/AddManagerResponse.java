/*
 * Reads the group id and the manager ids from the data object of an addManager reply.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddManagerResponse extends Response {


	 public String groupId;
	public List<String> managerIds;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data= bodyJSON.getJSONObject("data");
		if(data!=null){
			groupId=data.optString("groupId");
			JSONArray managerId=data.getJSONArray("managerIds");
			// managerIds stays null when the array is empty, so callers get null rather than an
			// empty list.
			if(managerId!=null&&managerId.length()>0){
				managerIds=new ArrayList<String>();
				for(int j=0;j<managerId.length();j++){
					managerIds.add(managerId.getString(j));
				}
			}
		}

	}

}
