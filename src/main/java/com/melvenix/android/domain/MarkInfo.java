package com.melvenix.android.domain;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A bookmark ("mark"): a saved message or link that can be opened again or given a reminder.
 */
public class MarkInfo implements Serializable {

	public String id;
	public String title;
	public MarkMedia media;

	/**
	 * A null json leaves every field at its default.
	 */
	public MarkInfo(JSONObject json) {
		// The same defaults apply as with an empty object, except that id and title stay null
		// rather than "".
		if (null == json) {
			return;
		}
		// Missing keys give "" rather than null.
		id = json.optString("id");
		title = json.optString("title");
		JSONObject mediaJson = json.optJSONObject("media");
		if (null != mediaJson) {
			media = new MarkMedia(mediaJson);
		}
	}

	/**
	 * The calendar event carries the mark's title and, as its description, the media text
	 * followed by the uri that opens the mark.
	 */
	public CalendarModel changeToCalendarModel() {
		CalendarModel model = new CalendarModel();
		model.title = title;
		if (media != null) {
			StringBuilder sb = new StringBuilder();
			if (!TextUtils.isEmpty(media.text)) {
				sb.append(media.text);
			}
			if (!TextUtils.isEmpty(media.uri)) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(media.uri);
			}
			model.description = sb.toString();
		}
		return model;
	}

	/**
	 * Opens the mark's uri. A non-web uri gets the message send time appended as
	 * scheme_todomsg_sendtime. An empty uri does nothing.
	 */
	public static void checkJumpUri(Activity context, String uri, String sendTime) {
		if (context == null || TextUtils.isEmpty(uri)) {
			return;
		}
		if (!uri.startsWith("http://") && !uri.startsWith("https://") && !TextUtils.isEmpty(sendTime)) {
			uri += (uri.contains("?") ? "&" : "?") + "scheme_todomsg_sendtime=" + sendTime;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// The app's own handler is tried first. If it has none, any app that can view the uri may
		// open it.
		intent.setPackage(context.getPackageName());
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent.setPackage(null);
		}
		// A failure to start the activity is dropped, so the caller gets no sign of it.
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
