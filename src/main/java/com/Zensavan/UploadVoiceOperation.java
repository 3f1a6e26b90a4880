/*
 * Uploads one voice file named by a light-app request and answers the request with the server's
 * file ID. The request and response are kept in fields because the answer arrives later, through
 * the upload service's success or failure callback. This object registers with the service before
 * starting the upload and unregisters once either callback has answered.
 */
package com.Zensavan;

import android.app.Activity;
import android.text.TextUtils;

import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVoiceOperation  implements UploadAndDownloadService.IUploadCallback{

	private IWebView iWebView;
	private UploadAndDownloadService mService;
	Activity activity;
	LightAppNativeRequest mReq;
	LightAppNativeResponse mResp;

	public UploadVoiceOperation(IWebView iWebView, Activity activity) {
		this.iWebView = iWebView;
		this.activity = activity;
	}


	/**
	 * Must run before the upload callbacks, which read the mReq and mResp stored here. Missing
	 * params or an empty localId fail at once with error code -1.
	 */
	public void paraseData(LightAppNativeRequest req,
			LightAppNativeResponse resp) {
		this.mReq = req;
		this.mResp = resp;

		JSONObject jsonObject = req.getParams();
		if (jsonObject == null) {
			resp.setSuccess(false);
			resp.setError(AndroidUtils.s(R.string.js_bridge_2));
			resp.setErrorCode(-1);
			callBackByData(null, req, resp, true);
		} else {

			String localId = jsonObject.optString("localId", null);

			if (TextUtils.isEmpty(localId)) {
				resp.setSuccess(false);
				resp.setError(AndroidUtils.s(R.string.js_bridge_2));
				resp.setErrorCode(-1);
				callBackByData(null, req, resp, true);
			} else {
				mService = BizServiceFactory.getUploadAndDownloadService();
				// Registering before uploadFile lets the result event reach this object through
				// the service's notifications.
				mService.register(UploadVoiceOperation.this);
				List<String> fileList = new ArrayList<String>();
				fileList.add(localId);
				mService.uploadFile(fileList, activity);
			}
		}
	}

	@Override
	public void uploadSuccess(String fileName, String fileId) {
		mResp.setSuccess(true);
		JSONObject data = new JSONObject();
		try {
			// The caller receives the uploaded file's ID under the key "serverId"; fileName is not
			// used.
			data.put("serverId", fileId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mResp.setData(data);
		callBackByData(data, mReq, mResp, true);
		mService.unregister(UploadVoiceOperation.this);
	}

	@Override
	public void uploadFail(String errorMsg) {
		mResp.setSuccess(false);
		mResp.setError(errorMsg);
		callBackByData(null, mReq, mResp, true);
		mService.unregister(UploadVoiceOperation.this);
	}

	/**
	 * When settedErrRep is true, the caller has already filled in the error, so a null jsonObject
	 * leaves it untouched. Only when it is false does a null payload become the cancellation
	 * failure.
	 */
	public void callBackByData(JSONObject jsonObject,
			LightAppNativeRequest req, LightAppNativeResponse resp,
			boolean settedErrRep) {

		if (resp == null || req == null) {
			return;
		}

		if (jsonObject != null) {
			resp.setData(jsonObject);

		} else if (!settedErrRep) {
			resp.setSuccess(false);
			resp.setError("用户取消操作");
		}

		iWebView.asynloadResult(req, resp, true);
	}

}
