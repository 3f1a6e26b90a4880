/*
 * Parses a bridge request string into a method name, a callback id and optional JSON params, so
 * callers call parse and then read the getters. Two forms are accepted: colon-separated text
 * starting with xuntong:, or a URI whose first path segment is the method, whose port is the
 * callback id and whose query is the JSON. A blank request leaves every field unset, and an input
 * that cannot be parsed surfaces as an exception from parse.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.net.Uri;

import com.melvenix.android.util.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class LightAppNativeRequest {

	private String method;
	private String callbackId;
	private JSONObject params;
	private String requestPath;
	private IJsUtils iJs;

	/**
	 * Example: "xuntong:share:7:%7B%22a%22%3A1%7D" yields method "share", callbackId "7" and
	 * params {"a":1}. Fewer than three colon parts throw IllegalArgumentException, and malformed
	 * JSON throws from the JSONObject constructor.
	 */
	public void parse(String request) throws Exception {
		if (request == null || request.trim().length() == 0) {
			return;
		}
		requestPath = request;
		if (request.startsWith("xuntong:")) {
			// Only reqs[3] is read as params, so they must not hold a raw ':'; an encoded %3A
			// survives because decoding runs after the split.
			String[] reqs = request.split(":");
			if (reqs.length < 3) {
				throw new IllegalArgumentException("输入参数无法识别");
			}
			method = reqs[1];
			callbackId = reqs[2];
			if (reqs.length > 3) {
				String rawParamters = reqs[3];
				if (rawParamters == null || rawParamters.trim().length() == 0) {
					return;
				}
				String decodeData;
				try {
					decodeData = URLDecoder.decode(rawParamters, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalArgumentException("参数无法解码,编码错误");
				}
				// The text "undefined" is skipped and params stays as it was.
				if(! "undefined".equals(decodeData)){
					params = new JSONObject(decodeData);
				}
			}
		} else {
			Uri uri = Uri.parse(request);
			method = uri.getPathSegments() != null && uri.getPathSegments().size() > 0 ? uri.getPathSegments().get(0) : "";
			// getPort() returns -1 when the URI has no port, so callbackId becomes "-1".
			callbackId = String.valueOf(uri.getPort());
			String decodeData;
			try {
				decodeData = URLDecoder.decode(uri.getQuery() == null ? "" : uri.getQuery(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalArgumentException("参数无法解码,编码错误");
			}
			// An empty or missing query decodes to "" and also leaves params unset.
			if(! "undefined".equals(decodeData) && !StringUtils.isBlank(decodeData)){
				params = new JSONObject(decodeData);
			}
		}
	}

	public void setContext(IJsUtils ijs) {
		this.iJs = ijs;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public JSONObject getParams() {
		return params;
	}

	public void setParams(JSONObject params) {
		this.params = params;
	}

	public String getRequestPath() {
		return requestPath;
	}

}
