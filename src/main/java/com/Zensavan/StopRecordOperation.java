/*
 * Handles a light-app bridge request to stop the current voice recording. It registers with the
 * shared RecordService and asks it to stop. On the resulting non-overtime onRecordStop it uploads
 * the file and answers with local path, length in seconds, format, size, optional base64 and the
 * upload key. The request and response stay in fields until the upload callback arrives, and
 * overtime stops and setup errors are left to StartRecordOperation.
 */
package com.Zensavan;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StopRecordOperation implements IRecordService.ICallback, UploadAndDownloadService.IUploadCallback{
	LightAppNativeRequest mReq;
	LightAppNativeResponse mResp;
	private boolean return_base64 = false;
	private IWebView iWebView;
	private RecordService mRecordService;
	private UploadAndDownloadService mUploadDownloadService;
	Activity activity;
	
	public StopRecordOperation(Activity activity, IWebView iWebView) {
		this.activity = activity;
		this.iWebView = iWebView;
		mRecordService = (RecordService)BizServiceFactory.getRecordService();
		mUploadDownloadService = BizServiceFactory.getUploadAndDownloadService();
	}

	public void paraseData(LightAppNativeRequest req, LightAppNativeResponse resp) {
		mReq = req;
		mResp = resp;


		JSONObject params = mReq.getParams();

		if(params!=null) {
			try {
				if (params.has("returnBase64")) {
					return_base64 = params.getBoolean("returnBase64");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		long milliSecond = System.currentTimeMillis();

		// Must come before stopRecorder, whose ON_RECORD_STOP drives the reply. If no recorder is
		// active, nothing is sent and this request gets no answer.
		mRecordService.register(this);

		mRecordService.stopRecorder(false, milliSecond);
	}

	@Override
	public void onRecordTime(String curMaxRecordTimeStamp, int recoderMaxTime, int progress) {

	}

	@Override
	public void onError(IRecordService.ErrorType errorType, String errorString, boolean bStartRecord) {
		mResp.setSuccess(false);
		mResp.setError(errorString);
		switch (errorType) {
			case OTHER_ERROR:
				mResp.setErrorCode(101);
				break;
			case PERMISSION_ERROR:
				mResp.setErrorCode(100);
				break;
			case RECORD_ERROR:
				mResp.setErrorCode(200);
				break;
		}

		// Only errors not tied to starting a recording are answered here; startRecorder's errors,
		// which carry true, belong to StartRecordOperation.
		if (!bStartRecord) {
			callBack(null);
		}

		mRecordService.unregister(this);
	}

	@Override
	public void onAmplitudeChange(int amplitude, int maxAmplitude) {

	}

	JSONObject jsonObject;

	@Override
	public void onRecordStop(String localPath, long recordTime, String fileFmart, long fileLength, boolean bOverTime) {
		// The same metadata object later gains fileId and is sent whether the upload succeeds or
		// fails.
		jsonObject = new JSONObject();
		try {
			jsonObject.put("localId", localPath);
			jsonObject.put("len", recordTime);
			jsonObject.put("format", fileFmart);
			jsonObject.put("size", fileLength);
			if(return_base64) {
				jsonObject.put("base64", file2Base64(localPath));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// StartRecordOperation uploads and answers overtime stops, so only manual stops upload
		// here.
		if (!bOverTime) {
			Log.e("atto", "StopRecordOperation onRecordStop: filePath=" + localPath + "  len=" + recordTime);
			mUploadDownloadService.register(this);
			List<String> fileList = new ArrayList<>();
			fileList.add(localPath);
			mUploadDownloadService.uploadFile(fileList, activity);
		}
	}

	@Override
	public void uploadSuccess(String localPath, String key) {
		try {
			jsonObject.put("fileId", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mResp.setSuccess(true);
		callBack(jsonObject);
		mResp.setData(jsonObject);

		mUploadDownloadService.unregister(this);

		mRecordService.unregister(this);
	}

	@Override
	public void uploadFail(String reason) {
		// Failure still returns the recording metadata as data, with success false and the
		// upload's reason as the error text.
		mResp.setSuccess(false);
		mResp.setError(reason);
		mResp.setData(jsonObject);
		iWebView.asynloadResult(mReq, mResp, true);

		mUploadDownloadService.unregister(this);

		mRecordService.unregister(this);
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

	/**
	 * Behaves as in StartRecordOperation: a single whole-file read, an empty string when the file
	 * is missing or unreadable, and newline-wrapped Base64.DEFAULT output.
	 */
	public String file2Base64(String filepath){
		File file = new File(filepath);
		if (file.exists()) {
			byte[] buffer = new byte[(int) file.length()];
			try {
				FileInputStream inputFile = new FileInputStream(file);
				inputFile.read(buffer);
				inputFile.close();
				return Base64.encodeToString(buffer,Base64.DEFAULT);
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}
		return "";
	}

}
