/*
 * Holds one inbox entry (ids, unread count and flags, group and referenced user, timestamps,
 * participant photos and latest feed) and builds it from JSON in two different ways. Both
 * constructors funnel into constructJson, which reads keys with the org.json opt getters, so
 * absent keys become empty strings, false or zero; fromCursor uses this path on a row's json
 * column. fromJson instead hands the text to Gson, which fills fields by their Java names and
 * skips constructJson with its date handling. The remaining methods are plain accessors without
 * checks.
 */
package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.JSONUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxMessage extends BaseType implements Serializable {

	private static final long serialVersionUID = -8475024629580670008L;
	private String id = "";
	private String networkId = "";
	private String userId = "";
	private int unReadCount = 0;
	private boolean isUnRead = false;

	private String refId = "";
	private String type = "";
	private Date createTime;
	private Date updateTime;
	private String content = "";
	private boolean delete = false;

	private boolean isNew = false;
	private boolean isUpdate = false;
	private String groupId = "";
	private String groupName = "";
	private String refUserId = "";
	private String refUserName = "";
	/**
	 * Stays null unless constructJson reaches its list step; from then on it is a list, possibly
	 * empty.
	 */
	private ArrayList<String> participants_photo;
	
	/**
	 * Null until constructJson runs on a non-null object.
	 */
	private LatestFeed latestFeed = null;
	


	public InboxMessage() {
		super();
	}

	/**
	 * Only malformed text raises WeiboException here, carrying the parser message with the raw
	 * text appended; any Exception raised inside constructJson is caught there instead.
	 */
	public InboxMessage(String json) throws WeiboException {
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(json);
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + json, e);
		}
		constructJson(jsonobj);
	}

	public InboxMessage(JSONObject jsonobj) throws WeiboException {
		constructJson(jsonobj);
	}

	/**
	 * A null object leaves every field at its initializer. An exception while reading stops the
	 * remaining steps, so fields assigned before it keep their parsed values and later ones keep
	 * their initial values.
	 */
	private void constructJson(JSONObject jsonobj) throws WeiboException {
		try {
			if (jsonobj != null) {
				id = jsonobj.optString("id");
				networkId = jsonobj.optString("networkId");
				userId = jsonobj.optString("userId");
				isUnRead = jsonobj.optBoolean("isUnRead");
				delete = jsonobj.optBoolean("delete");
				isNew = jsonobj.optBoolean("isNew");
				isUpdate = jsonobj.optBoolean("isUpdate");
				unReadCount = jsonobj.optInt("unReadCount");
				refId = jsonobj.optString("refId");
				type = jsonobj.optString("type");
				content = jsonobj.optString("content");
				groupId = jsonobj.optString("groupId");
				groupName = jsonobj.optString("groupName");
				refUserId = jsonobj.optString("refUserId");
				refUserName = jsonobj.optString("refUserName");
				// A fresh list replaces any earlier one; entries keep the array's order, and a
				// missing or empty array leaves the list empty.
				participants_photo = new ArrayList<String>();
				JSONArray participants_photo_array = jsonobj.optJSONArray("participants_photo");
				if (participants_photo_array != null && participants_photo_array.length() >0) {
					for (int i = 0; i < participants_photo_array.length(); i++) {
						participants_photo.add(participants_photo_array.optString(i));
					}
				}
				
				// The pattern depends on whether the text contains a '.': a time written like
				// 10:20:30.123 is parsed with milliseconds, one like 10:20:30 without them. Blank
				// text leaves createTime unchanged.
				String cTime = jsonobj.optString("createTime");
				if (!StringUtils.isBlank(cTime) && cTime.contains(".")) {
					createTime = JSONUtil.parseDate(cTime,"EEE MMM dd HH:mm:ss.SSS z yyyy");
				} else if (!StringUtils.isBlank(cTime)){
					createTime = JSONUtil.parseDate(cTime,"EEE MMM dd HH:mm:ss z yyyy");
				}
				String uTime = jsonobj.optString("updateTime");
				if (!StringUtils.isBlank(uTime) && uTime.contains(".")) {
					updateTime = JSONUtil.parseDate(uTime,"EEE MMM dd HH:mm:ss.SSS z yyyy");
				} else if(!StringUtils.isBlank(uTime)) {
					updateTime = JSONUtil.parseDate(uTime,"EEE MMM dd HH:mm:ss z yyyy");
				}
				
				// When the step above set no updateTime it takes createTime, so both are null only
				// when neither was set.
				if (updateTime == null ) {
					updateTime = createTime;
				}
				
				// optJSONObject yields null when the key is absent or not an object, and that null
				// is passed on to LatestFeed as is.
				latestFeed = new LatestFeed(jsonobj.optJSONObject("latestFeed"));
			}
		 } catch (Exception e) {
			
		}
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ArrayList<String> getParticipants_photo() {
		return participants_photo;
	}

	public void setParticipants_photo(ArrayList<String> participants_photo) {
		this.participants_photo = participants_photo;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}


	public void setRefId(String refId) {
		this.refId = refId;
	}


	public void setType(String type) {
		this.type = type;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public void setDelete(boolean delete) {
		this.delete = delete;
	}


	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}


	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}


	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}


	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}


	public void setRefUserId(String refUserId) {
		this.refUserId = refUserId;
	}


	public void setRefUserName(String refUserName) {
		this.refUserName = refUserName;
	}


	public String getNetworkId() {
		return networkId;
	}

	public String getUserId() {
		return userId;
	}
	
	public int getUnReadCount() {
		return unReadCount;
	}

	public String getRefId() {
		return refId;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public boolean isDelete() {
		return delete;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getRefUserId() {
		return refUserId;
	}

	public String getRefUserName() {
		return refUserName;
	}

	public boolean isUnRead() {
		return isUnRead;
	}

	public void setUnRead(boolean isUnRead) {
		this.isUnRead = isUnRead;
	}

	public LatestFeed getLatestFeed() {
		return latestFeed;
	}

	public void setLatestFeed(LatestFeed latestFeed) {
		this.latestFeed = latestFeed;
	}
	
	/**
	 * Gson matches keys to the Java field names (isUnRead, participants_photo and so on) and does
	 * not run constructJson, so dates must be in Gson's own Date format and updateTime gets no
	 * createTime fallback.
	 */
	public static InboxMessage fromJson(String json) {
		Gson gson = new Gson();
		InboxMessage m = gson.fromJson(json, InboxMessage.class);
		return m;
	}
	
	/**
	 * Reads the json column of the current row, so the cursor must already sit on a row. Returns
	 * null when the cursor is past its last row or when the stored text is not valid JSON, in
	 * which case the error is only printed.
	 */
	public static InboxMessage fromCursor(Cursor cursor) {
		
		if (cursor.isAfterLast()) {
			return null;
		}
		String json = cursor.getString(cursor.getColumnIndex("json"));

		InboxMessage message = null;
		try {
			message = new InboxMessage(json);
		} catch (WeiboException e) {
			e.printStackTrace();
		}
		return message;
		
	}


}
