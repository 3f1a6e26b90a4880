/*
 * Builds a message record from JSON and opens the URI of a media item. The constructor copies
 * fields with the org.json opt getters and keeps the media object both parsed and as JSON text.
 * checkJumpUri routes a MarkMedia in one of three ways. An http or https link opens in a web view,
 * either directly or after the server returns an app URL. Any other scheme URI goes to SchemeUtil
 * after a send-time query parameter is appended.
 */
package com.melvenix.android.domain;

import android.app.Activity;
import android.text.TextUtils;

import com.melvenix.android.util.SchemeUtil;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.io.Serializable;

import org.json.JSONObject;

public class ChatRecord implements Serializable {
	public static final int SHOW_TYPE_TEXT = 1;// 文字 + 链接
	public static final int SHOW_TYPE_IMAGE = 2;// 图片
	public static final int SHOW_TYPE_MEDIA = 3;// Media
	public static final int SHOW_TYPE_VOICE = 4;// 语音
	public static final int SHOW_TYPE_VIDEO = 5;// 视频
	public static final int SHOW_TYPE_MAP_IMAGE = 6;// 可点击地图图片

	public String id;
	public String headUrl;//发送者头像
	public String title;
	public String titleDesc;
	public MarkMedia media;
	public String mediaJson;
	public long createTime;//消息的发送时间
	public long updateTime;
	public String sourceCreateTime;//在详情页打开时的时间戳源string
	public String calendarId = "";//在外部打开应用日历是需要
	public static final String BUNDLE_KEY_MARKINFO = "bundle_key_chatRecord";

	/**
	 * A null json leaves every field at its default; missing keys give "" for strings and 0 for
	 * longs.
	 */
	public ChatRecord(JSONObject json) {
		if (null == json) {
			return;
		}
		id = json.optString("id");
		title = json.optString("title");
		titleDesc = json.optString("titleDesc");
		headUrl = json.optString("headUrl");
		JSONObject mediaJson = json.optJSONObject("media");
		if (null != mediaJson) {
			this.mediaJson = mediaJson.toString();
			media = new MarkMedia(mediaJson);
		}
		createTime = json.optLong("createTime");
		updateTime = json.optLong("updateTime");
		// When updateTime is an object, optLong yields 0, so the nested "time" is used:
		// {"updateTime":{"time":5}} gives 5.
		if (updateTime <= 0) {
			JSONObject jsontime = json.optJSONObject("updateTime");
			if (jsontime != null)
				updateTime = jsontime.optLong("time");
		}
	}

	public static void checkJumpUri(final Activity context, final MarkMedia media) {
		if (media == null || TextUtils.isEmpty(media.uri)){
			return;
		}
		if (SchemeUtil.isSchemeUri(media.uri)){
			if (media.uri.startsWith("http://") || media.uri.startsWith("https://")){
				if (TextUtils.isEmpty(media.appid)) {
					LightAppJump.openOnlyUrlInWebView1(context,media.uri,null);
				}else {
					// With an appid, the server resolves the app URL for the current user's
					// open_eid; only a successful response opens it, this time with media.header,
					// and a failed one does nothing.
					LightAppURLRequest request = new LightAppURLRequest();
					request.setMid(Me.get().open_eid);
					request.setAppid(media.appid);
					if (!TextUtils.isEmpty(media.uri)) {
						request.setUrlParam(media.uri);
					}
					NetInterface.doHttpRemote(context, request, new LightAppURLResponse(), new AsynCallback<Response>() {
						@Override
						public void callback(Response response) {
							LightAppURLResponse lightAppURLResponse = (LightAppURLResponse) response;
							if (lightAppURLResponse.isOk()) {
								String appurl = lightAppURLResponse.getLightAppURL();
								LightAppJump.openOnlyUrlInWebView1(context, appurl, media.header);
							}
						}
					});
				}
			}else{
				if (!TextUtils.isEmpty(media.sendTime)){
					if (media.uri.contains("?")){
						media.uri += "&scheme_todomsg_sendtime=" + media.sendTime;
					}else {
						media.uri += "?scheme_todomsg_sendtime=" + media.sendTime;
					}
				}
				SchemeUtil.parseSchemeUri(context,media.uri,null);

			}
		}
	}
}
