package com.zenleMex.checkin.entity;

import android.text.TextUtils;

import com.zenleMex.checkin.model.RecMessageItem;
import com.dornemex.eas.eclite.model.ModelButton;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageTextMsgEntity extends RecMessageItem implements Serializable {
	private static final long serialVersionUID = -5041990078704197194L;

	/**
	 * model = 2 物流物流信息
	 * model = 3 邮件消息类型，日程
     * model = 4 应用消息
	 * list[n].title 标题 
	 * list[n].text 内容 
	 * list[n].url 跳转链接 
	 * list[n].name 图片 
	 * list[n].date 时间 
	 */
	public int model;
	
	public boolean todoNotify;
	public List<ImageTextMsgAttach> attaches;
	
	public ImageTextMsgEntity() {

	}

	public ImageTextMsgEntity(RecMessageItem baseMsgEntity) {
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
		// isMiddle is always set to true here instead of being copied from the base message.
		this.isMiddle = true;
		this.localPath = baseMsgEntity.localPath;

		if (paramJson != null) {
			parseParam();
		}
	}

	@Override
	public void parseParam() {
		if (!TextUtils.isEmpty(paramJson)) {
			// The list is recreated on each call, so repeated parsing does not duplicate entries;
			// with null or empty paramJson it is never created.
			attaches = new ArrayList<ImageTextMsgAttach>();
			try {
				JSONObject paramObj;
				paramObj = new JSONObject(paramJson);
				model = paramObj.optInt("model");
				todoNotify = paramObj.optBoolean("todoNotify");
				// An absent or JSON-null "list" leaves attaches empty but non-null.
				if(paramObj.has("list") && !paramObj.isNull("list")){
					JSONArray dataArray = paramObj.getJSONArray("list");
					
					int len = dataArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject dataObj = dataArray.getJSONObject(i);
						String mTitle = dataObj.optString("title");
						String mDate = dataObj.optString("date");
						String mText = dataObj.optString("text");
						String mUrl = dataObj.optString("url");
						// The picture address comes from the key "name", not "picUrl".
						String mPicUrl = dataObj.optString("name");
						String mAppId = dataObj.optString("appid");
						// Entries with both text and url blank are dropped; for example, an item
						// with only a title and a picture is skipped.
						if(StringUtils.isBlank(mText) && StringUtils.isBlank(mUrl)){
							continue;
						}
						ImageTextMsgAttach attach = new ImageTextMsgAttach();
						attach.title = mTitle;
						attach.date = mDate;
						attach.text = mText;
						attach.url = mUrl;
						attach.title = mTitle;
						attach.picUrl = mPicUrl;
						attach.appid = mAppId;
                        
						makeAsynImageSupport(attach);
						
						// Only model 4 reads the per-entry "button" array; other models leave
						// buttons null.
						if(model==4){
							JSONArray buttons = dataObj.optJSONArray("button");
							if(buttons!=null && buttons.length()>0){
								List<ModelButton> btns = new ArrayList<ModelButton>(buttons.length());
								for(int j = 0;j<buttons.length();j++){
									ModelButton btn = ModelButton.parse(buttons.getJSONObject(j));
									btns.add(btn);
								}
								attach.buttons = btns;
							}
						}
						
						attaches.add(attach);
					}
				}
			} catch (Exception e) {
				// Any exception, including a non-object list item or one thrown by
				// ModelButton.parse, ends parsing; entries added before it stay in attaches.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Only when picUrl is non-blank, sets imageID to the MD5 of picUrl and imageUrl to picUrl
	 * itself; otherwise both stay null.
	 */
	private static void makeAsynImageSupport(ImageTextMsgAttach attach){
        if (!StringUtils.isBlank(attach.picUrl)) {
            attach.imageID = MD5.toMD5(attach.picUrl);
            attach.imageUrl = attach.picUrl;
        }
	}
	
	@Override
	public boolean isTypeNewsMutil() {
		// True only for msgType 6 with a non-null paramJson and model 3; model is 0 when nothing
		// was parsed.
		return msgType == MessageConstant.TYPE_IMAGE_TEXT
				&&  paramJson != null && model == MessageConstant.MSGMODELE_MULTI_TEXT_IMG;
	}
}
