package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 删除收藏返回: only success or failure matters.
 */
public class MarkDeleteResponse extends Response {

	/**
	 * The body is not read; success or failure is the whole result.
	 */
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}
}
