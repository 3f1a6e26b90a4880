/*
 * Keeps the body's data object as it is for the caller; when data is missing or JSON null,
 * getJsonData returns null.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class AppPersonIsAuthResponse extends Response {
	private JSONObject jsonData;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {

		if (!bodyJSON.isNull("data")) {
			jsonData = bodyJSON.getJSONObject("data");
		}
	}

	public JSONObject getJsonData() {
		return jsonData;
	}
}
