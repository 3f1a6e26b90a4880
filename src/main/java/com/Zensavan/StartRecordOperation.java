/*
 * Handles a light-app bridge request to begin voice recording through the shared RecordService. If
 * the one-minute limit ends the recording, it answers that same request with the recording's
 * metadata plus an upload key. paraseData saves the request and response, reads returnBase64,
 * registers for recorder events and starts recording on a concurrent task. A stop made by a
 * StopRecordOperation request arrives here as a non-overtime onRecordStop and only drops this
 * registration, leaving that operation to answer. An overtime stop instead uploads the file and
 * replies from uploadSuccess or uploadFail.
 */
package com.Zensavan;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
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

public class StartRecordOperation implements IRecordService.ICallback, UploadAndDownloadService.IUploadCallback{
	LightAppNativeRequest mReq;
	LightAppNativeResponse mResp;
	private boolean return_base64 = false;
	private IWebView iWebView;
	private RecordService mRecordService;
	private UploadAndDownloadService mUploadDownloadService;
	Activity activity;
	
	public StartRecordOperation(Activity activity, IWebView iWebView) {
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

		
		// Taken on the calling thread before the task runs; RecordService subtracts it from the
		// stop time to report the length.
		long milliSecond = System.currentTimeMillis();

		// Registering before recording starts lets setup errors from startRecorder reach onError.
		mRecordService.register(this);

		startRecord(milliSecond);

	}

	private void startRecord(final long milliSecond){
		TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

			@Override
			public void success(Object data) {

			}

			@Override
			public void run(Object param) throws AbsException {
				// createRecordAudioFile must run before startRecorder, which writes to the file it
				// selects; null gives a nanoTime-based name.
				mRecordService.setMaxSecond(60);
				mRecordService.createRecordAudioFile(null);
				mRecordService.startRecorder(milliSecond);
			}

			@Override
			public void fail(Object data, AbsException exception) {
				// Runs when the task throws; callBack(null) posts failure with the cancel message.
				mResp.setSuccess(false);
				callBack(null);
			}
		});

	}


	@Override
	public void onRecordTime(String curMaxRecordTimeStamp, int recoderMaxTime, int progress) {
		
	}

	@Override
	public void onError(IRecordService.ErrorType errorType, String errorString, boolean bStartRecord) {
        // Codes are 100 for permission, 101 for other and 200 for recorder creation. Errors from
        // startRecorder carry bStartRecord true, so this operation answers them, while
        // StopRecordOperation passes over the same event.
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
		
		// callBack(null) also replaces errorString with the cancel message.
		if (bStartRecord) {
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
		jsonObject = new JSONObject();
		try {
			jsonObject.put("localId", localPath);
			jsonObject.put("len", recordTime);
			jsonObject.put("format", fileFmart);
			jsonObject.put("size", fileLength);
			// Built for both kinds of stop, but this class only sends it in the overtime reply.
			if(return_base64) {
				jsonObject.put("base64", file2Base64(localPath));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// In RecordService, overtime stops come only from onRecording reaching mMaxSecond.
		if (bOverTime) {
			// 超时1分钟的
			mUploadDownloadService.register(this);

			mResp.setError(AndroidUtils.s(R.string.overtime_after_60s_return));
			List<String> fileList = new ArrayList<>();
			fileList.add(localPath);
			mUploadDownloadService.uploadFile(fileList, activity);

		} else {
			// Posted, since the service is still walking its client list; removing now skips the rest.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mRecordService.unregister(StartRecordOperation.this);
				}
			});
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

		// Both registrations end here, so a later recording needs a fresh register in paraseData.
		mUploadDownloadService.unregister(this);

		mRecordService.unregister(this);
	}

	@Override
	public void uploadFail(String reason) {
		mResp.setSuccess(false);
		mResp.setError(reason);
		mResp.setData(jsonObject);
		callBack(jsonObject);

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

	public String file2Base64(String filepath){
		File file = new File(filepath);
		if (file.exists()) {
			// Reads the whole file into one array sized by its length, with a single read. A
			// missing file or an IOException gives an empty string, and Base64.DEFAULT wraps
			// lines, so the text contains newlines.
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
