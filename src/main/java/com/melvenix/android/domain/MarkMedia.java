/*
 * Holds a media card's app id, type, text, image, icon, header, uri and send time, read from JSON.
 */
package com.melvenix.android.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class MarkMedia implements Serializable {
	
	public String appid;
	public int type;
	public String text;
	public String imgUrl;
	public String icon;
	public String header;
	public String uri;
	public String sendTime;

	public MarkMedia() {
	}

	/**
	 * A null object leaves every string field null and type zero; absent keys become empty strings
	 * or zero.
	 */
	public MarkMedia(JSONObject json) {
		if (json != null) {
			appid = json.optString("appid");
			type = json.optInt("type");
			text = json.optString("text");
			imgUrl = json.optString("imgUrl");
			icon = json.optString("icon");
			header = json.optString("header");
			uri = json.optString("uri");
			sendTime = json.optString("sendTime");
		}
	}
}
