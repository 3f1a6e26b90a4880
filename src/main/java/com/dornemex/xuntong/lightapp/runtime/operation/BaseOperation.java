/*
 * Base for native operations called from a light-app web view. process switches the web view to
 * asynchronous result loading, stores the request and response in shared fields, then hands off to
 * the subclass's handleProcess. Subclasses often finish later, from a main-thread callback or
 * onActivityResult, by calling callBackByData. That method fills the response and delivers it back
 * through the web view.
 */
package com.dornemex.xuntong.lightapp.runtime.operation;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

import org.json.JSONObject;

/**
 * 原生功能抽象类
 */

public abstract class BaseOperation {

    /**
     * Holds the pair from the latest process call so that asynchronous callbacks can answer it; a
     * new call overwrites both.
     */
    protected LightAppNativeRequest mReq;
    protected LightAppNativeResponse mResp;
    private Handler mUiHandler;
    protected Gson mGson;
    protected IJsUtils jsUtils;

    protected BaseOperation(IJsUtils jsUtils) {
        this.jsUtils = jsUtils;
        mUiHandler = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * 原生处理被调用过程的入口
     *
     * @param req  请求
     * @param resp 响应
     */
    public void process(LightAppNativeRequest req, LightAppNativeResponse resp) {
        // 开启js异步加载
        jsUtils.getIjsWebView().setAsynLoadUrl(true);
        // Must be stored before handleProcess runs, because callbacks it schedules read these
        // fields instead of its arguments.
        this.mReq = req;
        this.mResp = resp;
        handleProcess(req, resp);
    }

    /**
     * 原生处理被调用过程体
     *
     * @param req  请求
     * @param resp 响应
     */
    abstract void handleProcess(LightAppNativeRequest req, LightAppNativeResponse resp);

    /**
     * activity回调接口
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    protected void runOnMainThread(Runnable runnable) {
        mUiHandler.post(runnable);
    }

    protected void runOnMainThreadDelay(Runnable runnable, long delayMillis) {
        mUiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Parse errors are caught here, so malformed JSON returns null; callers test the result for
     * null.
     */
    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        T params = null;
        try {
            params = mGson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
        }
        return params;
    }

    /**
     * Does nothing if req or resp is null. A null jsonObject with settedErrRep false marks the
     * response as a user cancel. With settedErrRep true, the caller's own error is kept.
     */
    protected void callBackByData(JSONObject jsonObject, LightAppNativeRequest req, LightAppNativeResponse resp, boolean settedErrRep) {
        if (resp == null || req == null) {
            return;
        }
        if (jsonObject != null) {
            resp.setData(jsonObject);
        } else if (!settedErrRep) {
            resp.setSuccess(false);
            resp.setError("用户取消操作");
        }
        jsUtils.getIjsWebView().asynloadResult(req, resp, true);
    }
}
