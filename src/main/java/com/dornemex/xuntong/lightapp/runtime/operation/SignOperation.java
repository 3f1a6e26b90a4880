/*
 * Captures a handwritten signature for a web request and returns it as base64 image data with its
 * size. handleProcess parses the parameters and reports a parse failure at once. Otherwise it
 * starts SignActivity on the main thread with each parameter as an extra. onActivityResult turns
 * the result into success JSON, a cancel or an error and answers through callBackByData.
 * handleSignType offers a dialog path: the chosen revision dialog yields a bitmap, getBase64 saves
 * it on a task, reloads it scaled with Glide, and reports through listener.
 */
package com.dornemex.xuntong.lightapp.runtime.operation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenleMex.checkin.activity.SignActivity;
import com.melvenix.android.dailog.sign.IAlmeTixDialog;
import com.melvenix.android.dailog.sign.OnFinishListener;
import com.melvenix.android.dailog.sign.RevisionGridDialog;
import com.melvenix.android.dailog.sign.RevisionNormalDialog;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SignOperation extends BaseOperation {

    /**
     * Set by handleProcess. getBase64 reads its max width and height later, so it must be parsed
     * before any dialog result arrives.
     */
    private SignParams.RequestParams mRequestParams;
    private final int REQUEST_CODE = 1;
    /**
     * Fallback bounds used when the request gives 0 for max width or max height.
     */
    final int DEFAULT_MAX_WIDTH = 1080;
    final int DEFAULT_MAX_HEIGHT = 1080;
    private String mFieldName = "Consult";
    /**
     * One instance is reused across calls. onActivityResult overwrites it only when result data is
     * present, so a RESULT_OK without data serializes the values it already holds.
     */
    private SignParams.ResponseParams mResponseParams = new SignParams.ResponseParams();
    /**
     * Turns dialog outcomes into answers on the stored mReq and mResp, using the same success,
     * failure and cancel shapes as onActivityResult.
     */
    IAlmeTixDialog.Listener listener = new IAlmeTixDialog.Listener() {
        @Override
        public void onSuccess(String base64, int width, int height) {
            mResponseParams.setBitmap(base64);
            mResponseParams.setWidth(width);
            mResponseParams.setHeight(height);
            JSONObject jsonObject = null;
            try {
                // If conversion fails, jsonObject stays null, and callBackByData then sets success
                // false with the cancel message.
                jsonObject = new JSONObject(mGson.toJson(mResponseParams));
            } catch (JSONException e) {
            }
            mResp.setSuccess(true);
            callBackByData(jsonObject, mReq, mResp, false);
        }

        @Override
        public void onFail(String error) {
            mResp.setSuccess(false);
            mResp.setError(error);
            mResp.setErrorCode(-1);
            // true keeps the error text just set instead of the cancel message.
            callBackByData(null, mReq, mResp, true);
        }

        @Override
        public void onCancle() {
            mResp.setSuccess(false);
            mResp.setErrorCode(-1);
            // false lets callBackByData add the cancel message, since no error text was set.
            callBackByData(null, mReq, mResp, false);
        }
    };


    public SignOperation(IJsUtils jsUtils) {
        super(jsUtils);
    }

    @Override
    public void handleProcess(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
        //解析参数
        JSONObject jsonObject = req.getParams();
        // The request may carry no parameter object; the error is reported at once and nothing is
        // shown.
        if (jsonObject == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
            return;
        }
        // fromJson returns null instead of throwing on malformed input, which the next check
        // handles.
        mRequestParams = fromJson(jsonObject.toString(), SignParams.RequestParams.class);
        if (mRequestParams == null) {
            resp.setSuccess(false);
            resp.setError("解析参数异常");
            resp.setErrorCode(-1);
            callBackByData(null, req, resp, true);
            return;
        } else {
            // Posted to the main-thread handler so the activity is started from the UI thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(jsUtils.getIJsActivity(), SignActivity.class);
                    intent.putExtra("extra_max_width", mRequestParams.getMaxWidth());
                    intent.putExtra("extra_max_height", mRequestParams.getMaxHeight());
                    intent.putExtra("extra_pen_type", mRequestParams.getPenType());
                    intent.putExtra("extra_pen_color", mRequestParams.getPenColor());
                    intent.putExtra("extra_pen_width", mRequestParams.getPenWidth());
                    intent.putExtra("extra_add_stamp", mRequestParams.isAddStamp());
                    intent.putExtra("extra_stamp_string", mRequestParams.getStampString());
                    intent.putExtra("extra_web_width", mRequestParams.getWebWidth());
                    intent.putExtra("extra_web_height", mRequestParams.getWebHeight());
                    intent.putExtra("extra_orientation", mRequestParams.getOrientation());
                    intent.putExtra("extra_url", mRequestParams.getUrl());
                    intent.putExtra("extra_user_name", mRequestParams.getUserName());
                    intent.putExtra("extra_record_id", mRequestParams.getRecordId());
                    intent.putExtra("extra_field_name", mRequestParams.getFieldName());
                    // Request code 14 must match the value onActivityResult checks, or the result
                    // is never reported.
                    jsUtils.getIJsActivity().startActivityForResult(intent, 14);
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored here.
        if (requestCode == 14) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String base64 = data.getStringExtra("extra_base64");
                    // Missing size extras default to 0.
                    int width = data.getIntExtra("extra_width", 0);
                    int height = data.getIntExtra("extra_height", 0);
                    mResponseParams.setBitmap(base64);
                    mResponseParams.setHeight(height);
                    mResponseParams.setWidth(width);
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(mGson.toJson(mResponseParams));
                } catch (JSONException e) {
                }
                mResp.setSuccess(true);
                callBackByData(jsonObject, mReq, mResp, false);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mResp.setSuccess(false);
                mResp.setErrorCode(-1);
                callBackByData(null, mReq, mResp, false);
            } else {
                mResp.setSuccess(false);
                mResp.setError(data != null ? data.getStringExtra("extra_error") : null);
                mResp.setErrorCode(-1);
                callBackByData(null, mReq, mResp, true);
            }
        }
    }

    /**
     * Sign types 1, 2 and 4 open the normal dialog in revision modes 1, 2 and 3; type 3 opens the
     * grid dialog. Any other value shows nothing and sends no answer. The stamp string is passed
     * as the user-name argument.
     */
    private void handleSignType(SignParams.RequestParams requestParams) {
        switch (requestParams.getSignType()) {
            case 1:
                showRevisionDialog(1, requestParams.getStampString(), mFieldName, listener);
                break;
            case 2:
                showRevisionDialog(2, requestParams.getStampString(), mFieldName, listener);
                break;
            case 3:
                showGridSignDialog(requestParams.getStampString(), mFieldName, listener);
                break;
            case 4:
                showRevisionDialog(3, requestParams.getStampString(), mFieldName, listener);
                break;
        }
    }


    private void showGridSignDialog(String userName, String fieldName, final IAlmeTixDialog.Listener listener) {
        RevisionGridDialog revisionWindowIntersected = new RevisionGridDialog(jsUtils.getIJsActivity(), ShellSPConfigModule.getInstance().getCopyright(), userName, fieldName);
        // The finish listener is attached after the window is shown.
        revisionWindowIntersected.showRevisionWindow();
        revisionWindowIntersected.setOnFinishListener(new OnFinishListener() {
            @Override
            public void setOnFinish(iAppRevisionView revisionView, Bitmap bitmap, String signFlag) {
                // A null bitmap is reported as a failure, and closing the dialog as a cancel.
                if (bitmap != null) {
                    getBase64(bitmap, listener);
                } else {
                    listener.onFail("获取bitmap失败");
                }
            }

            @Override
            public void close() {
                listener.onCancle();
            }
        });
    }

    private void showRevisionDialog(int revision_mode, String userName, String fieldName, final IAlmeTixDialog.Listener listener) {
        RevisionNormalDialog revisionNormalDialog = new RevisionNormalDialog(jsUtils.getIJsActivity(), ShellSPConfigModule.getInstance().getCopyright(), userName, fieldName);
        // revision_mode from handleSignType selects the window's mode; otherwise this matches
        // showGridSignDialog.
        revisionNormalDialog.showRevisionWindow(revision_mode);
        revisionNormalDialog.setOnFinishListener(new OnFinishListener() {
            @Override
            public void setOnFinish(iAppRevisionView revisionView, Bitmap bitmap, String signFlag) {
                if (bitmap != null) {
                    getBase64(bitmap, listener);
                } else {
                    listener.onFail("获取bitmap失败");
                }
            }

            @Override
            public void close() {
                listener.onCancle();
            }
        });
    }


    /**
     * The bitmap is first written to a file by run. success then reloads that file through Glide
     * within the size bounds and reports its base64. success reads the filePath that run stored,
     * so it depends on run having finished first.
     */
    private void getBase64(final Bitmap bitmap, final IAlmeTixDialog.Listener listener) {
        TaskManager.runInConcurrentTaskManager(bitmap, new TaskManager.TaskRunnable<Bitmap>() {
            String filePath;
            String base64;

            @Override
            public void success(Bitmap data) {
                // Both Glide caches are skipped so the new file is decoded fresh. Example:
                // maxWidth 0 and maxHeight 600 give an override of 1080 by 600.
                Glide.with(jsUtils.getIJsActivity()).load(filePath).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(mRequestParams.getMaxWidth() == 0 ? DEFAULT_MAX_WIDTH : mRequestParams.getMaxWidth(), mRequestParams.getMaxHeight() == 0 ? DEFAULT_MAX_HEIGHT : mRequestParams.getMaxHeight()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        base64 = iAppRevisionUtil.getBitmapString(resource);
                        // The reported width and height are those of the reloaded, bounded bitmap,
                        // not of the original drawing.
                        listener.onSuccess(base64, resource.getWidth(), resource.getHeight());
                        // The saved file is deleted after its base64 has been reported.
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
            }

            @Override
            public void run(Bitmap data) throws AbsException {
                Date date = new Date(System.currentTimeMillis());
                // The file name comes from the current time to the second; the quoted IMG prefix
                // is a literal.
                SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
                String name = format.format(date);
                filePath = ImageUtils.saveLocalPicToAlbum(name, 100, data);
            }

            @Override
            public void fail(Bitmap data, AbsException exception) {
                // A save failure goes to the listener, which answers with the exception's message
                // as the error.
                listener.onFail(exception.getMsg());
            }
        });
    }

}
