/*
 * Parses the data object of a getAppInfo reply into a PortalModel; data stays null when the reply
 * has no data or it is JSON null.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class AppInfoResponse extends Response{
	private PortalModel data;
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		if(!bodyJSON.isNull("data")){
			data=PortalModel.parse(bodyJSON.optJSONObject("data"));
		}
	}
	public PortalModel getData() {
		return data;
	}
}
