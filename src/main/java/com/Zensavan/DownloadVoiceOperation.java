/*
 * Serves a light-app bridge request to download a voice file by its serverId and returns the local
 * path to the web view. paraseData validates the request, keeps the request and response, and
 * starts the download on a newly created upload/download service with this object registered as
 * its callback. downloadSuccess and downloadFail fill in the stored response, deliver it through
 * callBackByData, and then unregister. Those callbacks depend on the fields that paraseData sets,
 * so paraseData must run first.
 */
package com.Zensavan;

import android.content.Context;
import android.text.TextUtils;

import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载语音
 */
public class DownloadVoiceOperation implements UploadAndDownloadService.IDownloadCallback{

    private UploadAndDownloadService mService;
    /**
     * Set by paraseData and reused by the asynchronous download callbacks to answer the same
     * bridge call.
     */
    LightAppNativeRequest mReq;
    LightAppNativeResponse mResp;
    private IWebView iWebView;

    public DownloadVoiceOperation(IWebView iWebView){
        this.iWebView = iWebView;
    }

    /**
     * 解析数据
     */
    public void paraseData(LightAppNativeRequest req, LightAppNativeResponse resp, Context context){
        this.mReq = req;
        this.mResp = resp;
        JSONObject params = req.getParams();
        // A missing params object or a missing or empty serverId gets the same error text and code
        // -1. It is answered immediately, and no service is created.
        if (params == null) {
            resp.setSuccess(false);
            resp.setError(AndroidUtils.s(R.string.js_bridge_2));
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
            return;
        }
        // With a null default, an absent key and an empty value both fail the isEmpty check below.
        String serverId = params.optString("serverId", null);
        if (TextUtils.isEmpty(serverId)) {
            resp.setSuccess(false);
            resp.setError(AndroidUtils.s(R.string.js_bridge_2));
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
            return;
        }

        doDownload(serverId,context);
    }

    /**
     * 开始下载
     */
    private void doDownload(String serverId, Context context){
        // Each download gets its own service instance, so registering here only ties this
        // operation to this download.
        mService = BizServiceFactory.getUploadAndDownloadService();
        mService.register(this);
        mService.downloadFile(serverId,context);
    }


    @Override
    public void downloadSuccess(String fileId, String localPath) {
        mResp.setSuccess(true);
        JSONObject data = new JSONObject();
        try {
            // The local path is returned under the key "localId". The fileId argument is not
            // included in the response.
            data.put("localId",localPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mResp.setData(data);
        callBackByData(data, mReq, mResp, true);
        // Unregistering after the response is sent stops this operation from receiving later
        // results from the same service.
        mService.unregister(this);
    }

    @Override
    public void downloadFail(String errorMsg) {
        mResp.setSuccess(false);
        mResp.setError(errorMsg);
        callBackByData(null, mReq, mResp, true);
        mService.unregister(this);
    }

    /**
     * Progress updates are ignored; the web view receives only the final result.
     */
    @Override
    public void downloadProcess(String fileId, int process) {

    }

    public void callBackByData(JSONObject jsonObject,
                               LightAppNativeRequest mReq,
                               LightAppNativeResponse mResp,
                               boolean settedErrRep) {
        // Returns silently if either the request or the response is null, so nothing reaches the
        // web view in that case.
        if (mResp == null || mReq == null) {
            return;
        }
        // Non-null data is attached to the response. With null data, the response is left as the
        // caller set it when settedErrRep is true, and is otherwise marked failed with a
        // user-cancel message. Every caller in this class passes true.
        if (jsonObject != null) {
            mResp.setData(jsonObject);
        } else if (!settedErrRep) {
            mResp.setSuccess(false);
            mResp.setError("用户取消操作");
        }
        iWebView.asynloadResult(mReq, mResp, true);
    }
}
