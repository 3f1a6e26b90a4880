package com.dornemex.xuntong.lightapp.runtime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge's reply to one JS request: encode() gives the JSON literal handed to the page's callback.
 */
public class LightAppNativeResponse {

	/**
	 * True by default, so a call that sets nothing replies success with empty data.
	 */
	private boolean success = true;
	private String error;
	private int errorCode;
	private JSONObject data;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * errorCode is left as it was; set it separately.
	 */
	public void fail(String error) {
		this.success = false;
		this.error = error;
	}

	public String encode() {
		JSONObject json = new JSONObject();
		try {
			json.put("success", success);
			// A null error becomes "" and null data becomes {}, so the page always sees all four
			// keys.
			json.put("error", error == null ? "" : error);
			json.put("errorCode", errorCode);
			json.put("data", data == null ? new JSONObject() : data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
