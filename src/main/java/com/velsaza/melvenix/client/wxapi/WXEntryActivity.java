/*
 * Receives callbacks from the WeChat open SDK. It registers an IWXAPI with the app id and passes
 * the launching or new intent to handleIntent, which calls back onReq or onResp. onResp maps the
 * response code to a message resource, and on success it records a tracking event and broadcasts a
 * share intent. It then clears the three invite flags in AppPrefs for every outcome, shows a toast
 * and closes.
 */
package com.velsaza.melvenix.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velsaza.melvenix.client.R;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.TrackUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

/***
 * 
 * desc : 微信接口回调处理
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (api == null) {
			// Created once per activity instance. Intents delivered later reach the same api
			// through onNewIntent.
			api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
			api.registerApp("YOUR_WECHAT_APP_ID");
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Keeps getIntent in step with the intent that is being handled.
		setIntent(intent);
		if (api != null) {
			api.handleIntent(intent, this);
		}
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// No request type has a case, so every incoming request is ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		Intent intent = new Intent("com.melvenix.workbench.share");
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// At most one tracking event is sent. It is chosen by the first flag that is set, in
			// the order IsColleagesWX, IsLinkInvitesWX, IsFaceInvitesWX.
			if (AppPrefs.getIsColleagesWX()) {
				traceToUmeng("\u03a2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			} else if (AppPrefs.getIsLinkInvitesWX()) {
				traceToUmeng("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd->\u03a2\ufffd\u0177\ufffd\ufffd\ufffd");
			} else if (AppPrefs.getIsFaceInvitesWX()) {
				traceToUmeng("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd->\u03a2\ufffd\u0177\ufffd\ufffd\ufffd");
			}
			sendBroadcast(intent);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// Cleared for every error code, so a flag from this share cannot mark a later one.
		AppPrefs.setIsColleagesWX(false);
		AppPrefs.setIsLinkInvitesWX(false);
		AppPrefs.setIsFaceInvitesWX(false);
		// Every switch branch sets result to a string resource id, which makeText resolves.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Sends an invite_send event whose single parameter carries the given label.
	 */
	private void traceToUmeng(String ord) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("\ufffd\ufffd\ufffd\ufffd\u0279\ufffd\ufffd\ufffd\ufffd\ufffd", ord);
		TrackUtil.traceEvent(this, "invite_send", params);
	}
}
