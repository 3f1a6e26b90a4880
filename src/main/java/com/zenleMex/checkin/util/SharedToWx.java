/*
 * Shares text, an image or a web page through the WeChat Open SDK, or only registers the SDK API.
 * The two-argument constructor checks the message and checks that the app package is installed,
 * showing a toast if it is not. It then creates and registers the IWXAPI and sends at once,
 * picking the builder from shareType. The one-argument constructor does only the check and the
 * registration. Each builder fills a WXMediaMessage, tags the request with a type-plus-time
 * transaction id, and sends it to a chat or to the timeline according to isShareToFriendCircle.
 */
package com.zenleMex.checkin.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenleMex.checkin.domain.MediaMessage;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 
 * 
 * @className SharedToWx
 * @description 分享微信
 */
public class SharedToWx {
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";// 微信开放平台注册的应用id,不允许随意更改
	public final static String WX_APP_ID_TEST = "YOUR_WX_APP_ID_TEST";// 微信开放平台注册的测试应用id,不允许随意更改
	private Activity activity;
	private IWXAPI api;
	private MediaMessage mediaMessage;

	private static final int THUMB_SIZE_WIDTH = 100;
	private static final int THUMB_SIZE_HEIGHT = 150;

	public SharedToWx(Activity activity, MediaMessage mediaMessage) {
		this.activity = activity;
		this.mediaMessage = mediaMessage;
		// A null message returns before the package check, so api stays null and nothing is sent.
		if (this.mediaMessage == null)
			return;
		if (!AndroidUtils.hasPackage("com.tencent.mm")) {
			ToastUtils.showMessage(AndroidUtils.appCtx(), activity.getString(R.string.toast_52));
			return;
		}
		api = WXAPIFactory.createWXAPI(activity, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		sendSingleMessage();
	}

	public SharedToWx(Activity activity) {
		this.activity = activity;
		// When the package is missing, api stays null after the toast.
		if (!AndroidUtils.hasPackage("com.tencent.mm")) {
			ToastUtils.showMessage(AndroidUtils.appCtx(), activity.getString(R.string.toast_521));
			return;
		}
		api = WXAPIFactory.createWXAPI(activity, WX_APP_ID, true);
		api.registerApp(WX_APP_ID);
	}

	public void sendPay(String partnerId, String prepayId, long timestamp, String nonceStr, String pkg, String signType, String paySign) {
	}

	// 发送消息到微信
	private void sendSingleMessage() {
		// 1 shares text, 2 an image, 3 a web page; any other value sends nothing.
		switch (mediaMessage.shareType) {
		case 1:
			shareTextToWx();
			break;
		case 2:
			shareImageToWx();
			break;
		case 3:
			shareWebpageToWx();
			break;
		default:
			break;
		}
	}

	private void shareTextToWx() {
		WXTextObject textObj = new WXTextObject();
		// The same text, with the URL added by MediaMessage, serves as both the shared text and
		// the description.
		String text = MediaMessage.getContentWithUrl(mediaMessage);
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = mediaMessage.isShareToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);
	}

	private void shareImageToWx() {
		Bitmap bmp = mediaMessage.bitmap;
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

      // The thumbnail is scaled to exactly 100x150, whatever the source's aspect ratio. The source
      // bitmap is recycled right after, so mediaMessage.bitmap cannot be drawn again.
      Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE_WIDTH, THUMB_SIZE_HEIGHT, true);
      bmp.recycle();
      msg.thumbData = BitmapUtil.bitmapToByte(thumbBmp);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = mediaMessage.isShareToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);
	}

	private void shareWebpageToWx() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mediaMessage.shareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mediaMessage.shareTitle;
		msg.description = mediaMessage.shareContent;
		msg.thumbData = mediaMessage.thumbData;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = mediaMessage.isShareToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

		api.sendReq(req);
	}

	private String buildTransaction(final String type) {
		// For example, "img" gives "img" followed by the current milliseconds; a null type gives
		// only the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
