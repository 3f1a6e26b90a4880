/*
 * Starts playback of a local voice file for a light-app bridge request and reports back twice.
 * playStatus 0 is placed on the response when playback starts, and playStatus 1 is posted through
 * asynloadResult when the shared player finishes. The request and response are kept in fields
 * because onCompletion arrives later from PlayVoiceService, with which each instance registers
 * itself on construction.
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

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVoiceOperation implements IPlayVoiceService.ICallback{
	LightAppNativeRequest mReq;
	LightAppNativeResponse mResp;
	private IWebView iWebView;
	private PlayVoiceService mPlayVoiceService;
	
	public PlayVoiceOperation(Activity activity, IWebView iWebView) {
		this.iWebView = iWebView;
		mPlayVoiceService = BizServiceFactory.getPlayVoiceService();
		mPlayVoiceService.register(this);
	}

	public void paraseData(LightAppNativeRequest req, LightAppNativeResponse resp) {
		// Stored before any check so that callBack and onCompletion can reach them; a later
		// request replaces them.
		mReq = req;
		mResp = resp;
		JSONObject jsonObject = req.getParams();
		if (jsonObject == null) {
			resp.setSuccess(false);
			resp.setError(AndroidUtils.s(R.string.js_bridge_2));
			resp.setErrorCode(-1);
			callBack(jsonObject);
		}
		else {
			String localId = jsonObject.optString("localId", null);
			if (TextUtils.isEmpty(localId)) {
				resp.setSuccess(false);
				resp.setError(AndroidUtils.s(R.string.js_bridge_2));
				resp.setErrorCode(-1);
				callBack(jsonObject);
				return;
			}
			File file = new File(localId);
			if (!file.exists()) {
				resp.setSuccess(false);
				resp.setErrorCode(1);
				resp.setError(AndroidUtils.s(R.string.local_file_not_exist));
				callBack(jsonObject);
			}
			else {
				// play returns false only when the player's IOException path is taken, and the
				// request then fails with the cancel message via callBack(null).
				boolean rev = mPlayVoiceService.play(localId);
				if (rev) {
					
					resp.setSuccess(true);
					JSONObject dataJson = new JSONObject();
					try {
						dataJson.put("playStatus", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The start result is only set on the response, not posted; the web view gets
					// its answer when onCompletion calls callBack.
					mResp.setData(dataJson);
					
				}
				else {
					resp.setSuccess(false);
					callBack(null);
				}
			}
		}
	}

	/**
	 * Runs for every registered instance when the shared player sends PLAY_END, including after a
	 * playback error, since the service's error listener returns false.
	 */
	@Override
	public void onCompletion() {
		// 播放完毕
		mResp.setSuccess(true);

		JSONObject dataJson = new JSONObject();
		try {
			dataJson.put("playStatus", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mResp.setData(dataJson);

		callBack(dataJson);
	}
	
	public void callBack(JSONObject jsonObject) {
		if (mResp != null && mReq != null) {
			if (jsonObject != null)
				mResp.setData(jsonObject);
			else {
				mResp.setSuccess(false);
				mResp.setError("用户取消操作");
			}
			iWebView.asynloadResult(mReq, mResp, true);
		}
	}
}
