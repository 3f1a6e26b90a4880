package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * WeChatCommunityRequest 的响应: data.networkId
 */
public class WeChatCommunityReponse extends Response {

	private String buluoNetworkId;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.optJSONObject("data");
		if (data != null) {
			// Without "data" or "networkId" the id stays null, so callers must check it.
			buluoNetworkId = data.optString("networkId", null);
		}
	}

	public String getBuluoNetworkId() {
		return buluoNetworkId;
	}
}
