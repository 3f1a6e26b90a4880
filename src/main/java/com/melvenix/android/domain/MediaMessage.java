/*
 * Describes content to be shared, together with integer codes for its kind, origin, extra option
 * and target. getMediaMsgFromRecMsg turns a received chat message into such a description, and
 * getContentWithUrl then flattens one into a single text that ends with its link.
 */
package com.melvenix.android.domain;

import android.graphics.Bitmap;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.MessageAttach;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.EContactApplication;

public class MediaMessage {
	
	public static final int SHARE_TYPE_IMAGE = 2;
	public static final int SHARE_TYPE_TEXT = 1;
	public static final int SHARE_TYPE_MEDIA = 3;
	
	public static final int SHARE_FROM_INVITE = 0;
	public static final int SHARE_FROM_RECOMMAND = 1;
	public static final int SHARE_FROM_SIGN = 2;
	
	public static final int SHARE_OTHER_CONTENT = 0;
	public static final int SHARE_OTHER_LINKURL = 1;
	public static final int SHARE_OTHER_FACETOFACE = 2;
	public static final int SHARE_OTHER_OPEN = 3;
	
	public static final int SHARE_TARGET_QQ = 1;
	public static final int SHARE_TARGET_WX = 2;
	public static final int SHARE_TARGET_WB = 3;
	public static final int SHARE_TARGET_SMS = 4;
	public static final int SHARE_TARGET_BL = 5;
	public static final int SHARE_TARGET_MSG = 6;
	public static final int SHARE_TARGET_WXCIRCLE = 7;
	
	
	public int share_from;
	public String shareStatisticsTraceTag;
	/**
	 * These three start at -1; the share type and share target constants are all positive, so -1
	 * matches none of them.
	 */
	public int shareStatisticsType = -1;
	public int shareTarget = -1;
	
	public int shareType = -1;
	public String sharedObject;
	public String shareLightAppId;
	public String shareTitle;
	public String shareText;
	public String shareContent;
	public String shareIconUrl;
	public String shareUrl;
	public String sharePhotoUrl;
	public byte[] thumbData;
	public String shareImageData;
	public String shareWebpageUrl;
	public String shareCallbackUrl;
	public String cellContent;
	public String appId;
	public boolean isShareToFriendCircle;
	public String shareAppName;
	public Bitmap bitmap;
	public String shareTheme;
	
	
	/**
	 * Message type 2 becomes a text share with a fixed icon, a title from the app's string
	 * resources and the message content; types 5 and 6 become a media share built from one
	 * attachment; any other type yields null.
	 */
	public static MediaMessage getMediaMsgFromRecMsg(RecMessageItem item, com.dornemex.eas.eclite.model.Group grp) {
	    MediaMessage mediaMessage = null;
	    if (item.msgType == 2) {
	        mediaMessage = new MediaMessage();
	        mediaMessage.shareType = MediaMessage.SHARE_TYPE_TEXT;
	        mediaMessage.shareIconUrl = "http://im.chatapp.example/images/app/XT-10000.png";
	        mediaMessage.shareTitle = EContactApplication.getInstance().getString(R.string.from_galvonex);
	        mediaMessage.shareContent = item.content;
	        mediaMessage.shareUrl = null;
	    } else if (item.msgType == 6 || item.msgType == 5) {
	        mediaMessage = new MediaMessage();
	        mediaMessage.shareType = MediaMessage.SHARE_TYPE_MEDIA;
	        // The attachments read below come from the item that resetNewsImage returns, which is
	        // why the parameter is reassigned.
	        item = RecMessageItem.resetNewsImage(item, grp);
	        String shareIcon = null;
	        String shareTitle = null;
	        String shareContent = null;
	        String shareUrl = null;
	        if (item.param != null && !item.param.isEmpty()) {
	            // Picks the attachment at selectItem. An empty imageUrl is replaced by the group
	            // avatar and a null title by the name; the name becomes the content and the value
	            // becomes the link.
	            MessageAttach news = item.param.get(item.selectItem);
	            if (news != null) {
	                shareIcon = VerifyTools.isEmpty(news.imageUrl) ? ImageLoaderUtils.getGroupAvatar(grp) : news.imageUrl;
	                shareTitle = news.title == null ? news.name : news.title;
	                shareContent = news.name;
	                shareUrl = news.value;
	            } else {
	                // With no attachment at that index only the icon is set, to the group avatar,
	                // and title, content and link stay null.
	                shareIcon = ImageLoaderUtils.getGroupAvatar(grp);
	            }
	        } else {
	            // Same fallback when the item has no attachments at all.
	            shareIcon = ImageLoaderUtils.getGroupAvatar(grp);
	        }
	        mediaMessage.shareIconUrl = shareIcon;
	        mediaMessage.shareTitle = shareTitle;
	        mediaMessage.shareContent = shareContent;
	        mediaMessage.shareUrl = shareUrl;
	    }
	    return mediaMessage;
	}
	
	/**
	 * Returns null when the message or its content is null. Content that already contains the link
	 * comes back unchanged; otherwise a non-empty link is appended after one space, so content
	 * "Read this" with link "u1" gives "Read this u1". A null link leaves the content as it is.
	 */
	public static String getContentWithUrl(MediaMessage mMediamsg) {
	    String extraInfo = "";
        if (mMediamsg == null || mMediamsg.shareContent == null) {
            return null;
        } else {
            if (mMediamsg.shareUrl != null) {
                if (mMediamsg.shareContent.contains(mMediamsg.shareUrl)) {
                    return mMediamsg.shareContent;
                } else {
                    if (!VerifyTools.isEmpty(mMediamsg.shareUrl)) {
                        extraInfo = " " + mMediamsg.shareUrl;
                    }
                }
            } 
             
            StringBuilder shareBuilder = new StringBuilder(mMediamsg.shareContent);
            shareBuilder.append(extraInfo);
            return shareBuilder.toString();
        }
	}
}
