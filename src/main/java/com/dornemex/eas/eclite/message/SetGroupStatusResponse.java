/*
 * Reads the group id and status echoed back after a group status change, and accepts replies whose
 * data is null.
 */
package com.dornemex.eas.eclite.message;

import android.util.Log;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class SetGroupStatusResponse extends Response {

	private String groupId;
	private int status;

	/**
	 * {"data":{"groupId":"99a290451e41557c1ac38b65b67fa866","status":0},
	 * "success":true,"errorCode":null,"error":null}
	 * 
	 * 修改群 返回{"data":null,"success":true,"errorCode":null,"error":null}
	 */
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// Logs the full body at error level on every decode.
		Log.e("SetGroupStatusResponse", "bodyJSON= " + bodyJSON.toString());
		// When data is absent or null, groupId stays null and status stays 0.
		if (!bodyJSON.has("data") || bodyJSON.isNull("data")) {
			return;
		}
		JSONObject data = bodyJSON.getJSONObject("data");
		// Both keys use strict getters, so a data object missing either one throws.
		groupId = data.getString("groupId");
		status = data.getInt("status");
	}

	public String getGroupId() {
		return groupId;
	}

	public int getStatus() {
		return status;
	}

}
