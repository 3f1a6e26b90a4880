/*
 * Accepts the verify-status reply without reading any fields from its body.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class VerifyTodoMsgStatusResponse extends Response {

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}

}
