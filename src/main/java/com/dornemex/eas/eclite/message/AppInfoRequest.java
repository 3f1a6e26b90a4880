/*
 * Requests one app's details by id, using request type 2 and the getAppInfo action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONObject;

public class AppInfoRequest extends Request {

	private String appId;

	@Override
	public Pair[] getParams() {
		// The form keys are lower-case appid and mid, unlike the appId key written by getPureJSON.
		return Pair.p("appid", appId).p("mid", Me.get().open_eid).get();
	}

	@Override
	public void genMetaData() {
		setTypeAndAction(2, "getAppInfo.action");
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public JSONObject getPureJSON() throws Exception {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("appId", appId);
		return jsonObject;
	}

	@Override
	public boolean isPureJSONRequestMode() {

		return false;
	}
}
