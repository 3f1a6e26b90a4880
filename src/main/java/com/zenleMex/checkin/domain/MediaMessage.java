/*
 * Holds the data for one outgoing share in public fields: text, title, link, icon, app name,
 * thumbnail bytes and target codes. Two static factories fill it. One works from a web page's URL,
 * title, content, icon and app name; the other works from a received chat message and its group.
 * Callers then read the fields, or pass the object to getContentWithUrl to get a single text line
 * with the link appended. The web factory replaces blank inputs with string resources, a fixed
 * icon URL or the app's square icon.
 */
package com.zenleMex.checkin.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenleMex.checkin.entity.AppShareMsgEntity;
import com.zenleMex.checkin.entity.ImageTextMsgEntity;
import com.zenleMex.checkin.entity.MessageConstant;
import com.zenleMex.checkin.model.RecMessageItem;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.VerifyTools;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.Base64;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import org.json.JSONObject;

public class MediaMessage {
    /**
     * Stays -1 in the code shown, since neither factory sets it.
     */
    public int shareStatisticsType = -1;//分享统计类型

    /**
     * shareType takes one of these values. Each factory sets it, so -1 means no factory filled the
     * object.
     */
    public static final int SHARE_TYPE_TEXT = 1;//只有纯文本
    public static final int SHARE_TYPE_IMAGE = 2;//图片分享
    public static final int SHARE_TYPE_MEDIA = 3;//默认分享

    public  String shareStatisticsTraceTag;//分享链接需要

    public int shareType = -1;//分享类型
    public String shareContent;
    public String shareTitle;//点对点信息分享标题
    public String sharePhotoUrl;
    public String shareUrl;
    public String shareAppName;
    public String shareMsgTitle;//分享标题
    public String shareIconUrl;//分享图标
    /**
     * Raw image bytes, which the web factory fills either from the app icon bitmap or by
     * Base64-decoding the icon argument.
     */
    public byte[] thumbData;//图标字节流,分享传什么值则显示什么标识
    public String thumbDataBase64;

    public long datetime;
    public String featureName;
    public String shareLightAppId;

    public boolean isShareToFriendCircle;//是否分享到朋友圈
    public Bitmap bitmap;
    /**
     * Returns null when url is null and does no other work; otherwise always returns a
     * SHARE_TYPE_MEDIA message.
     */
    public static MediaMessage genMediaMsgFromWeb(String url, String title, String shareContent, String icon, String appName) {
        MediaMessage mediaMessage = null;
        if (null == url) {

        } else {
            if (StringUtils.isStickBlank(shareContent)) {
                String text = MelvenixApplication.getContext().getString(R.string.link_address);
                // With blank content and url "u", the content becomes the link-address label, a
                // space, a newline and then "u".
                shareContent = text + " \n" + url;
            }
            if (StringUtils.isStickBlank(appName)) {
                appName = MelvenixApplication.getContext().getResources().getString(com.melvenix.lib.R.string.app_name);
            }
            mediaMessage = new MediaMessage();
            mediaMessage.shareType = MediaMessage.SHARE_TYPE_MEDIA;
            mediaMessage.shareUrl = url;
            mediaMessage.shareTitle = title;
            if (StringUtils.isStickBlank(title)) {
                mediaMessage.shareTitle = AndroidUtils.s(R.string.from_yzj);
            }
            mediaMessage.shareContent = shareContent;
            // A blank icon gives both a fixed icon URL and the bytes of the bundled square app
            // icon. A non-blank icon is treated as Base64 image data: shareIconUrl stays null, and
            // both the decoded bytes and the original string are kept.
            if (StringUtils.isStickBlank(icon)) {
                mediaMessage.shareIconUrl = "http://im.share.example/images/app/XT-10000.png";
                Bitmap bmp = BitmapFactory.decodeResource(AndroidUtils.appCtx().getResources(), R.drawable.app_icon_square);
                mediaMessage.thumbData = AndroidUtils.Image.bitmap2bytes(bmp);
            } else {//icon 为 Base64 编码的图片
                mediaMessage.thumbData = Base64.decode(icon);
                mediaMessage.thumbDataBase64 = icon;
            }
            mediaMessage.shareAppName = appName;
        }
        return mediaMessage;
    }

    /**
     * TYPE_IMAGE_TEXT and TYPE_APP_SHARE messages give a media share. Any other type gives a
     * text-only share with a null shareUrl, so getContentWithUrl returns the bare content.
     */
    public static MediaMessage getMediaMsgFromRecMsg(RecMessageItem recMessageItem, int from, Group group) {
        MediaMessage mediaMessage = null;

        // 图文消息, 应用分享消息
        if (recMessageItem.msgType == MessageConstant.TYPE_IMAGE_TEXT || recMessageItem.msgType == MessageConstant.TYPE_APP_SHARE) {
            mediaMessage = new MediaMessage();
            mediaMessage.shareType = MediaMessage.SHARE_TYPE_MEDIA;

            String shareIconUrl = null;

            String shareTitle;
            String shareContent;
            String shareUrl;
            if (recMessageItem.msgType == MessageConstant.TYPE_IMAGE_TEXT) {
                ImageTextMsgEntity imageTextMsgEntity = new ImageTextMsgEntity(recMessageItem);
                // Both this branch and the ones below read the first attachment, so an image-text
                // message needs at least one attachment.
                if (VerifyTools.isEmpty(imageTextMsgEntity.attaches.get(0).imageUrl))
                    imageTextMsgEntity.attaches.get(0).imageUrl = ImageLoaderUtils.getGroupAvatar(group);

                shareTitle = imageTextMsgEntity.attaches.get(0).title;
                shareContent = imageTextMsgEntity.attaches.get(0).text;
                shareUrl = imageTextMsgEntity.attaches.get(0).url;
                // Picks imageUrl, then picUrl, and otherwise leaves the icon null.
                if (!StringUtils.isStickBlank(imageTextMsgEntity.attaches.get(0).imageUrl)) {
                    shareIconUrl = imageTextMsgEntity.attaches.get(0).imageUrl;
                } else if (!StringUtils.isStickBlank(imageTextMsgEntity.attaches.get(0).picUrl)) {
                    shareIconUrl = imageTextMsgEntity.attaches.get(0).picUrl;
                }
            } else {
                AppShareMsgEntity appShareMsgEntity = new AppShareMsgEntity(recMessageItem);
                if (VerifyTools.isEmpty(appShareMsgEntity.thumbUrl))
                    appShareMsgEntity.thumbUrl = ImageLoaderUtils.getGroupAvatar(group);

                shareTitle = appShareMsgEntity.title;
                shareContent = appShareMsgEntity.content;
                shareUrl = appShareMsgEntity.webpageUrl;
                mediaMessage.shareAppName = appShareMsgEntity.appName;
                shareIconUrl = appShareMsgEntity.thumbUrl;
            }
            // A non-blank group avatar overrides whichever icon the branch above chose, so the
            // message's own image is kept only when the group has no avatar.
            if (!StringUtils.isStickBlank(ImageLoaderUtils.getGroupAvatar(group))) {
                shareIconUrl = ImageLoaderUtils.getGroupAvatar(group);
            }
            mediaMessage.shareIconUrl = shareIconUrl;
            mediaMessage.shareTitle = shareTitle;
            mediaMessage.shareContent = shareContent;
            mediaMessage.shareUrl = shareUrl;

        } else {
            mediaMessage = new MediaMessage();
            mediaMessage.shareType = MediaMessage.SHARE_TYPE_TEXT;
            mediaMessage.shareIconUrl = "http://im.share.example/images/app/XT-10000.png";
            mediaMessage.shareTitle = MelvenixApplication.getContext().getString(R.string.from_yzj);
            mediaMessage.shareContent = recMessageItem.content;
            mediaMessage.shareUrl = null;
        }

        // Both branches keep the source message, so later code can reach the original item through
        // shareMsg.
        mediaMessage.shareMsg = recMessageItem;

        return mediaMessage;
    }

    /**
     * 获取带有分享URL的消息内容字符串
     */
    public static String getContentWithUrl(MediaMessage mediaMessage) {
        // Returns null when the message or its content is null, even if a URL is present.
        if (null == mediaMessage || null == mediaMessage.shareContent) {
            return null;
        }
        // The URL is never appended twice: content "see U" with url "U" is returned unchanged,
        // while content "see" becomes "see U".
        if (null != mediaMessage.shareUrl && mediaMessage.shareContent.contains(mediaMessage.shareUrl)) {
            return mediaMessage.shareContent;
        } else {
            return mediaMessage.shareContent + (VerifyTools.isEmpty(mediaMessage.shareUrl) ? "" : " " + mediaMessage.shareUrl);
        }
    }


    public MediaMessage() {
    }

    public MediaMessage(JSONObject json) {
    }

    /**
     * -1 marks an unset coordinate; nothing in this class writes these fields.
     */
    public double latitude = -1;
    public double longitude = -1;

    /**
     * Target codes for shareTarget, numbered 1 to 8. The SHARE_OTHER_* codes below reuse 1 to 3,
     * so a bare value does not tell the two sets apart.
     */
    public static final int SHARE_TARGET_QQ = 0x00000001;

    public static final int SHARE_TARGET_WX = 0x00000002;
    public static final int SHARE_TARGET_WB = 0x00000003;
    public static final int SHARE_TARGET_SMS = 0x00000004;
    public static final int SHARE_TARGET_COLLEAGUE = 0x00000005;
    public static final int SHARE_TARGET_MSG = 0x00000006;
    public static final int SHARE_TARGET_WXCIRCLE = 0x00000007;
    public static final int SHARE_TARGET_WBDY = 0x00000008;

    public static final int SHARE_OTHER_LINKURL = 0x00000001;
    public static final int SHARE_OTHER_FACETOFACE = 0x00000002;
    public static final int SHARE_OTHER_OPEN = 0x00000003;

    /**
     * Stays -1 until a caller picks a target, since neither factory sets it.
     */
    public int shareTarget = -1;
    public RecMessageItem shareMsg;

}
