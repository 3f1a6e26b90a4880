/*
 * Keeps the list field of the data object as a raw string, or an empty string when that field is
 * absent; appIds stays null when the reply has no data.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class CardUpdateResponse extends Response {

	private String appIds;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if(bodyJSON.has("data")){
			appIds=bodyJSON.getJSONObject("data").optString("list");
		}
	}

	public String getAppIds() {
		return appIds;
	}
	
}
