package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * 上传日志文件返回: only success or failure matters.
 */
public class SendResponse extends Response {

	/**
	 * Nothing in the body is read or kept.
	 */
	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
	}
}
