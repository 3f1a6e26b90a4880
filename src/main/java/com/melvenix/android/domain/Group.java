/*
 * Models a discussion group that is parsed from JSON, stored and reloaded with Gson, and turned
 * into a list message. The JSON constructors fill the fields through constructJson. That method
 * also builds a nested Detail holding an audit flag, a creator, times and counts. constructGroups
 * maps a JSON array to a list. Equality and hashing use only the id. convertToMessage copies the
 * name, image, latest text and unread count into a CommonMessage, together with two Bundles keyed
 * by group fields.
 */
package com.melvenix.android.domain;

import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Group extends BaseType implements Serializable, CommonMessage.MessageTransform {
	private static final long serialVersionUID = -6351187536922948398L;
	private String id = "";
	private String name = "";
	private String profile_image_url = "";
	private String description = "";
	private String bulletin = "";
	private String type = "";
	private Detail detail = null;
	private String latestMsgContent = null;
	/**
	 * Never read from JSON; only setUnread changes it, and convertToMessage uses it as the tip
	 * number.
	 */
	private long unread = 0;

	public Group() {
	}

	/**
	 * Malformed text becomes a WeiboException whose message ends with the raw input, with the
	 * JSONException kept as its cause.
	 */
	public Group(String str) throws WeiboException {
		JSONObject json;
		try {
			json = new JSONObject(str);
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + str, e);
		}
		constructJson(json);
	}

	public Group(JSONObject json) throws WeiboException {
		constructJson(json);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return this.id;
	}

	public void setUnread(long unread) {
		this.unread = unread;
	}

	public long getUnread() {
		return unread;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setProfile_image_url(String profile_image_url) {
		this.profile_image_url = profile_image_url;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	public String getBulletin() {
		return bulletin;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

	public Detail getDetail() {
		return detail;
	}

	public String setType(String type) {
		this.type = type;
		return this.type;
	}

	/**
	 * optString gives "" for absent keys, so the string fields hold "" rather than null after
	 * parsing; a Detail is always created, and a missing "detail" object leaves its fields at
	 * their defaults.
	 */
	private void constructJson(JSONObject json) throws WeiboException {
		id = json.optString("id");
		name = json.optString("name");
		profile_image_url = json.optString("profile_image_url");
		description = json.optString("description");
		bulletin = json.optString("bulletin");
		type = json.optString("type");
		detail = new Detail(json.optJSONObject("detail"));

		latestMsgContent = json.optString("latestMsgContent");
	}

	/**
	 * Keeps the array order, with capacity preset to the array length; if any element throws, no
	 * partial list is returned.
	 */
	public static List<Group> constructGroups(JSONArray list) throws WeiboException {
		int size = list.length();
		List<Group> groups = new ArrayList<Group>(size);
		for (int i = 0; i < size; i++) {
			groups.add(new Group(list.optJSONObject(i)));
		}

		return groups;
	}

	/**
	 * Non-static inner class, so each Detail holds a reference to its Group, and serializing a
	 * Detail also serializes that Group.
	 */
	class Detail implements Serializable {
		private boolean needAudit = false;
		private User creator = null;
		private long createTime;
		private long updateTime;
		private int messageCount;
		private int memberCount;
		private int docmentCount;

		public void setNeedAudit(boolean needAudit) {
			this.needAudit = needAudit;
		}

		public boolean getNeedAudit() {
			return needAudit;
		}

		public void setCreator(User creator) {
			this.creator = creator;
		}

		public User getCreator() {
			return creator;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setMessageCount(int messageCount) {
			this.messageCount = messageCount;
		}

		public int getMessageCount() {
			return messageCount;
		}

		public void setMemberCount(int memberCount) {
			this.memberCount = memberCount;
		}

		public int getMemberCount() {
			return memberCount;
		}

		public void setDocmentCount(int docmentCount) {
			this.docmentCount = docmentCount;
		}

		public int getDocmentCount() {
			return docmentCount;
		}

		Detail(JSONObject json) throws WeiboException {
			init(json);
		}

		/**
		 * With a null object, needAudit stays false, creator null, and the times and counts 0.
		 */
		private void init(JSONObject json) throws WeiboException {
			if (json != null) {
				needAudit = json.optBoolean("needAudit");
				creator = new User(json.optJSONObject("creator"));
				createTime = json.optLong("createTime");
				updateTime = json.optLong("updateTime");
				messageCount = json.optInt("messageCount");
				memberCount = json.optInt("memberCount");
				docmentCount = json.optInt("docmentCount");
			}
		}
	}

	/**
	 * Hashes only the id, matching equals, so groups with the same id count as one entry in sets
	 * and maps, whatever their other fields.
	 */
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Group)) {
			return false;
		}
		String otherId = ((Group) obj).id;
		return this.id == null ? otherId == null : this.id.equals(otherId);
	}

	@Override
	public String toString() {
		return "";
	}

	/**
	 * Gson fills the fields directly without constructJson, so the JSON must use field names such
	 * as profile_image_url, and absent keys keep initial values such as "".
	 */
	public static Group fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Group.class);
	}

	/**
	 * Returns null once the cursor is past the last row instead of reading beyond it; otherwise
	 * the current row's "json" column is parsed the same way as in fromJson.
	 */
	public static Group fromCursor(Cursor cursor) {
		// 防止越界
		if (cursor.isAfterLast()) {
			return null;
		}
		Gson gson = new Gson();
		return gson.fromJson(cursor.getString(cursor.getColumnIndex("json")), Group.class);
	}

	/**
	 * Reuses convertMessage when one is given and overwrites its fields; otherwise creates a new
	 * message.
	 */
	@Override
	public CommonMessage convertToMessage(CommonMessage convertMessage) {
		CommonMessage message = null;
		if (convertMessage != null) {
			message = convertMessage;
		} else {
			message = new CommonMessage();
		}

		// 将群组数据转化为消息对象
		message.mPhotos = new String[] { this.profile_image_url };
		message.mMessageServiceID = this.id;
		message.mName = this.name;
		// tmpText puts the no_announcement string in place of an empty bulletin, and only the
		// photo bundle uses it.
		String tmpText = null;
		if (Utils.isEmptyString(this.bulletin)) {
			tmpText = EContactApplication.getInstance().getString(R.string.no_announcement);
		} else {
			tmpText = this.bulletin;
		}


		// The list text prefers latestMsgContent and falls back to the raw bulletin, so "" and
		// "Hi" give "Hi"; when both are empty the text is the empty bulletin, not the placeholder.
		message.mText = Utils.isEmptyString(this.latestMsgContent) ?
				this.bulletin : this.latestMsgContent;
		message.mTipNum = unread;
		Bundle bundle = new Bundle();
		bundle.putString("GroupId", this.id);
		bundle.putString("GroupName", this.name);
		bundle.putString("groupImgUrl", this.profile_image_url);
		message.mMessageBundle = bundle;
		message.mHasDetail = true;

		message.defaultPhotoId = R.drawable.common_img_grouppic_normal;

		// A new Bundle is needed here, because reusing the first would also change mMessageBundle;
		// this one adds the description and the bulletin text and uses the image key
		// GroupAvatarUrl instead of groupImgUrl.
		bundle = new Bundle();
		bundle.putString("GroupId", this.id);
		bundle.putString("GroupName", this.name);
		bundle.putString("GroupAvatarUrl", this.profile_image_url);
		bundle.putString("GroupDescription", this.description);
		bundle.putString("GroupBulletin", tmpText);
		message.mPhotoBundle = bundle;
		return message;
	}
}
