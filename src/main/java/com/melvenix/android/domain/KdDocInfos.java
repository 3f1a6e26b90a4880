/*
 * Describes a document or file record in many public fields and builds it from JSON by two routes.
 * Both constructors pass a JSONObject to constructJson, which reads most fields with opt getters,
 * while fromRecentCursor decodes a cursor row's json column with Gson. equals identifies a record
 * by file id and file name, and JSFileInfo maps between this type and its lighter file record.
 */
package com.melvenix.android.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;
import com.melvenix.android.exception.WeiboException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class KdDocInfos extends BaseType implements Serializable {
	private static final long serialVersionUID = -8171980025433450235L;
	public boolean isPublic;
	public String threadUserName;
	public String threadUserId;
	public String subject;
	public String content;
	public String recmdUserId;
	public String microblogId;
	public String ownerId;
	public String ownerName;
	public String time;
	public String messageId;
	public String threadId;
	public String printable;
	public String fileName;
	public String personId;
	public String fileExt;
	public long length;
	public String uploadDate;
	public String md5;
	public String aliases;
	public String userId;
	public String description;
	public int version;
	public String userName;
	public String networkId;
	public String groupId;
	public String appId;
	public boolean myDoc;
	public String id;
	public String contentType;
	public boolean image;
	public String fileID;
	public String inputStream;
	public int downloadCount;

	public int viewCount;
	public int favCount;
	public int likeCount;
	public String playFileId;
	public boolean isQing = false;
	public String groupName;
	public boolean isConcration;
	public String shareId;
	public boolean deleted;

	public String filetype;

	public boolean encrypted;

	public String type;
	
	/**
	 * Starts true; constructJson does not read it, so records built from JSON keep this default.
	 */
	public boolean isRead = true;
	
    public String msgId;
    
    public int videoTimeLength;
    public String publicAccountId;
    public String fileDownloadUrl;
    public int autoOpen;
	

	public KdDocInfos() {
	}

	/**
	 * Malformed text raises WeiboException with the parser message and the raw text appended;
	 * valid text goes on to constructJson.
	 */
	public KdDocInfos(String json) throws WeiboException {

		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(json);
		} catch (JSONException e) {
			throw new WeiboException(e.getMessage() + ":" + json, e);
		}
		constructJson(jsonobj);
	}

	public KdDocInfos(JSONObject json) throws WeiboException {
		constructJson(json);
	}

	/**
	 * Null input returns at once and leaves every field at its default. Two keys differ from the
	 * field names: public fills isPublic and fileId fills fileID. filetype, isRead, isQing,
	 * isConcration, msgId, videoTimeLength, publicAccountId, fileDownloadUrl and autoOpen are not
	 * read here.
	 */
	private void constructJson(JSONObject json) throws WeiboException {

		if (json == null)
			return;

		isPublic = json.optBoolean("public");
		threadUserName = json.optString("threadUserName");
		threadUserId = json.optString("threadUserId");
		subject = json.optString("subject");
		content = json.optString("content");
		recmdUserId = json.optString("recmdUserId");
		microblogId = json.optString("microblogId");
		ownerId = json.optString("ownerId");
		ownerName = json.optString("ownerName");
		time = json.optString("time");
		messageId = json.optString("messageId");
		threadId = json.optString("threadId");
		printable = json.optString("printable");
		fileName = json.optString("fileName");
		personId = json.optString("personId");
		fileExt = json.optString("fileExt");
		length = json.optLong("length");
		uploadDate = json.optString("uploadDate");
		md5 = json.optString("md5");
		aliases = json.optString("aliases");
		userId = json.optString("userId");
		description = json.optString("description");
		version = json.optInt("version");
		userName = json.optString("userName");
		networkId = json.optString("networkId");
		groupId = json.optString("groupId");
		appId = json.optString("appId");
		myDoc = json.optBoolean("myDoc");
		id = json.optString("id");
		contentType = json.optString("contentType");
		image = json.optBoolean("image");
		fileID = json.optString("fileId");
		inputStream = json.optString("inputStream");
		downloadCount = json.optInt("downloadCount");

		viewCount = json.optInt("viewCount");
		favCount = json.optInt("favCount");
		likeCount = json.optInt("likeCount");
		playFileId = json.optString("playFileId");
		groupName = json.optString("groupName");
		shareId = json.optString("shareId");
		deleted = json.optBoolean("deleted");
		encrypted = json.optBoolean("encrypted");
		type = json.optString("type");
	}

	/**
	 * Gson matches keys to the Java field names, so the stored text must use fileID and isPublic
	 * rather than the fileId and public keys constructJson reads; fields missing from it keep
	 * their initializers.
	 */
	public static KdDocInfos fromRecentCursor(Cursor cursor) {
		String json = cursor.getString(cursor.getColumnIndex("json"));
		Gson gson = new Gson();
		KdDocInfos m = gson.fromJson(json, KdDocInfos.class);
		return m;
	}
	
	public void setFileType(String fileType){
		this.filetype=fileType;
	}
	public String getFileType(){
		return this.filetype;
	}

	/**
	 * Two records are equal when both fileID and fileName match, and any other kind of object
	 * falls back to the inherited equals. The comparison calls equals on this record's fileID and
	 * fileName, so both must be set.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof KdDocInfos) {
			return this.fileID.equals(((KdDocInfos) o).fileID)
					&& this.fileName.equals(((KdDocInfos) o).fileName);
		}
		return super.equals(o);
	}
}
