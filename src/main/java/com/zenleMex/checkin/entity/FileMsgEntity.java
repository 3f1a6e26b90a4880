/*
 * Represents a shared-file message. The copying constructor takes the common fields of a
 * RecMessageItem, and parseParam fills file metadata (id, name, extension, size, folder,
 * encryption flag, preview id, emoji type) from paramJson. Two checks decide whether the file is
 * an original emoji, each with different strictness.
 */
package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class FileMsgEntity extends RecMessageItem{
	
	public boolean isEncrypted;
	public String fileId;
    public String previewId;
    public String emojiType;
	
	public String name;
	public String uploadDate;
	public String ext;
	public String size;
	public String folderId;
	public String folderName;
	
	public FileMsgEntity(){
		
	}
	
    // 是否为原创表情
    @Override
    public boolean isOriginalEmoji() {
        // Case-insensitive and independent of msgType: emojiType "ORIGINAL" gives true here; a
        // null emojiType gives false.
        return "original".equalsIgnoreCase(emojiType);
    }
    
    @Override
    public boolean isEmojiOriginal() {
        // Unlike isOriginalEmoji, this requires msgType 8 and a non-null paramJson and compares
        // case-sensitively, so emojiType "ORIGINAL" gives false.
        if (msgType != MessageConstant.TYPE_SHARE_FILE) {
            return false;
        }
        if (paramJson == null) {
            return false;
        }
        return "original".equals(emojiType);
    }

	public FileMsgEntity(RecMessageItem baseMsgEntity){
		super();
		
		this.content = baseMsgEntity.content;
		this.direction = baseMsgEntity.direction;
		this.fromClientId = baseMsgEntity.fromClientId;
		this.fromUserId = baseMsgEntity.fromUserId;
		this.msgId = baseMsgEntity.msgId;
		this.msgLen = baseMsgEntity.msgLen;
		this.msgType = baseMsgEntity.msgType;
		this.nickname = baseMsgEntity.nickname;
		this.sendTime = baseMsgEntity.sendTime;
		this.sourceMsgId = baseMsgEntity.sourceMsgId;
		this.status = baseMsgEntity.status; 
		this.paramJson = baseMsgEntity.paramJson;
		this.ftype = baseMsgEntity.ftype;
		this.notifyDesc = baseMsgEntity.notifyDesc;
		this.notifyType = baseMsgEntity.notifyType;
		this.notifyStatus = baseMsgEntity.notifyStatus;
		this.important = baseMsgEntity.important;
		this.unReadUserCount = baseMsgEntity.unReadUserCount;
		this.clientMsgId = baseMsgEntity.clientMsgId;
		this.groupId = baseMsgEntity.groupId;
		this.isImg = baseMsgEntity.isImg;
		this.isGif = baseMsgEntity.isGif;
		this.syncFlag = baseMsgEntity.syncFlag;
		this.isMiddle = baseMsgEntity.isMiddle;
		this.localPath = baseMsgEntity.localPath;
		
		if(paramJson!=null){
			parseParam();
		}
	}
	
	@Override
	public void parseParam(){
		if(!TextUtils.isEmpty(paramJson)){
			try {
				JSONObject paramObj;
				paramObj = new JSONObject(paramJson);
				isEncrypted = paramObj.optBoolean("isEncrypted");
				// The file id is read from the snake_case key "file_id", unlike the camelCase keys
				// around it.
				fileId = paramObj.optString("file_id");
				name = paramObj.optString("name");
				uploadDate = paramObj.optString("uploadDate");
				ext = paramObj.optString("ext");
				// size is kept as the raw JSON string; an absent key gives "".
				size = paramObj.optString("size");
				previewId = paramObj.optString("previewId");
				emojiType = paramObj.optString("emojiType");
				folderId = paramObj.optString("folderId");
				folderName = paramObj.optString("folderName");
			} catch (JSONException e) {
				// Only the JSONObject constructor throws here, so malformed JSON is logged and
				// leaves every file field unchanged.
				e.printStackTrace();
			} 
		}
	}
	
}
