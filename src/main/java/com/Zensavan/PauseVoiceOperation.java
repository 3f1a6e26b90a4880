/*
 * Answers a light-app bridge request to pause voice playback. The request's localId must be a
 * non-empty path to an existing file, and only then is the shared PlayVoiceService paused. Every
 * branch ends in one asynloadResult call back to the web view.
 */
package com.Zensavan;

import android.app.Activity;
import android.text.TextUtils;

import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

import java.io.File;

import org.json.JSONObject;

public class PauseVoiceOperation {
	private IWebView iWebView;
	private PlayVoiceService mPlayVoiceService;
	
	public PauseVoiceOperation(Activity activity, IWebView iWebView) {
		this.iWebView = iWebView;
		mPlayVoiceService = BizServiceFactory.getPlayVoiceService();
	}

	public void paraseData(LightAppNativeRequest req, LightAppNativeResponse resp) {
		JSONObject jsonObject = req.getParams();
		// Missing params and an empty localId both fail with code -1, while a path with no file
		// behind it fails with code 1.
		if (jsonObject == null) {
			resp.setSuccess(false);
			resp.setError(AndroidUtils.s(R.string.js_bridge_2));
			resp.setErrorCode(-1);
			// jsonObject is null here, so callBack also marks failure and replaces the error text
			// with the cancel message.
			callBack(jsonObject, req, resp);
		}
		else {
			String localId = jsonObject.optString("localId", null);
			
			if (TextUtils.isEmpty(localId)) {
				resp.setSuccess(false);
				resp.setError(AndroidUtils.s(R.string.js_bridge_2));
				resp.setErrorCode(-1);
				callBack(jsonObject, req, resp);
			}
			else {
				File file = new File(localId);
				if (!file.exists()) {
					resp.setSuccess(false);
					resp.setErrorCode(1);
					resp.setError(AndroidUtils.s(R.string.local_file_not_exist));
					callBack(jsonObject, req, resp);
				}
				else {
					// The service pauses whatever its single player is playing, if anything;
					// localId only decides whether this branch is reached.
					mPlayVoiceService.pause(localId);
					resp.setSuccess(true);
					callBack(new JSONObject(), req, resp);
				}
			}
		}
	}
	
	public void callBack(JSONObject jsonObject, LightAppNativeRequest mReq, LightAppNativeResponse mResp) {
		if (mResp != null && mReq != null) {
			if (jsonObject != null) {
				mResp.setData(jsonObject);
			}
			else {
				mResp.setSuccess(false);
				mResp.setError("用户取消操作");
			}
			iWebView.asynloadResult(mReq, mResp, true);
		}
	}
}
