/*
 * Reply to the app ordering call; decodeBody reads nothing, so only what the base Response decodes
 * is available.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class AppOrderResponse extends Response {

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception{
	}


}
