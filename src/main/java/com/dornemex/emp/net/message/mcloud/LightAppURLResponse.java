package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * getLightAppURL.action 的响应: 带票据的轻应用地址, 名称和标题栏/进度条颜色
 */
public class LightAppURLResponse extends Response {

	private String lightAppURL;
	private String name;
	private String titleBgColor;
	private String prograssBarBgColor;

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		JSONObject data = bodyJSON.optJSONObject("data");
		// Without "data" all four fields stay null. Each absent key leaves its own field null.
		if (data != null) {
			lightAppURL = data.optString("url", null);
			name = data.optString("name", null);
			titleBgColor = data.optString("titleBgColor", null);
			prograssBarBgColor = data.optString("prograssBarBgColor", null);
		}
	}

	/**
	 * Stays null until decodeBody has seen a data object holding "url".
	 */
	public String getLightAppURL() {
		return lightAppURL;
	}

	public String getName() {
		return name;
	}

	public String getTitleBgColor() {
		return titleBgColor;
	}

	public String getPrograssBarBgColor() {
		return prograssBarBgColor;
	}
}
