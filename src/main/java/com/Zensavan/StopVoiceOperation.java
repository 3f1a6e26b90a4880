/*
 * Handles a light-app request to stop a voice clip. It checks the request's "localId" file path,
 * asks the play-voice service to stop that path, and reports back through the web view. Every
 * outcome, failure or success, ends in one call to callBack, which hands the request and response
 * to the web view asynchronously.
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

public class StopVoiceOperation {
	
	private IWebView iWebView;
	private PlayVoiceService mPlayVoiceService;
	
	public StopVoiceOperation(Activity activity, IWebView iWebView) {
		this.iWebView = iWebView;
		mPlayVoiceService=BizServiceFactory.getPlayVoiceService();
	}


	/**
	 * Checks in order that the params are present, that localId is non-empty and that the file
	 * exists on disk. Each failure sets error code 1 and answers at once, so stop is reached only
	 * for an existing file.
	 */
	public void paraseData(LightAppNativeRequest req,
			LightAppNativeResponse resp) {

		JSONObject jsonObject = req.getParams();
		if (jsonObject == null) {
			resp.setSuccess(false);
			resp.setError(AndroidUtils.s(R.string.js_bridge_2));
			resp.setErrorCode(1);
			callBack(jsonObject, req, resp);
		} else {

			// 本地文件路径
			String localId = jsonObject.optString("localId", null);
			// 判空，如果为空，则返回失败
			if (TextUtils.isEmpty(localId)) {
				resp.setSuccess(false);
				resp.setError(AndroidUtils.s(R.string.js_bridge_2));
				resp.setErrorCode(1);
				callBack(jsonObject, req, resp);
			} else {
				// 判断本地文件是否存在
				File file = new File(localId);
				if (!file.exists()) {
					resp
							.setError(AndroidUtils
									.s(R.string.local_file_not_exist));
					resp.setSuccess(false);
					resp.setErrorCode(1);
					callBack(jsonObject, req, resp);
					// Returning here keeps the stop call below from running for a path that is not
					// on disk.
					return;
				}
				mPlayVoiceService.stop(localId);
				JSONObject dataJson =new JSONObject();
				try {
					// A put with a literal key and an int value cannot fail here, so the catch
					// only satisfies the checked exception.
					dataJson.put("playStatus", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				resp.setSuccess(true);
				resp.setData(dataJson);
				callBack(dataJson, req, resp);
			}
		}
	}
	
	/**
	 * 回调结果给轻应用
	 */
	public void callBack(JSONObject jsonObject,
			LightAppNativeRequest mReq, LightAppNativeResponse mResp) {

		// Without both request and response there is nothing to deliver, so the call is dropped
		// silently.
		if (mResp == null || mReq == null) {
			return;
		}

		if (jsonObject != null) {
			mResp.setData(jsonObject);

		} else {
			mResp.setSuccess(false);
			mResp.setError("用户取消操作");
		}

		iWebView.asynloadResult(mReq, mResp, true);
	}

}
