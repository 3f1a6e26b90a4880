package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 收藏联系人返回: only success or failure matters.
 */
public class FavoriteResponse extends Response {

	/**
	 * The body is not read; only the outcome of the call is used.
	 */
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}
}
