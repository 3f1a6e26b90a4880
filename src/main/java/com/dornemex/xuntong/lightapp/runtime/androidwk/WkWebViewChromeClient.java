/*
 * Handles WebView chrome events for a light app. It passes title and progress to an optional
 * IWebViewStateChange, sends JS prompt messages that use the "cloudhub" scheme or the "xuntong:"
 * prefix to WkWebViewClient for parsing, and asks the user before granting geolocation. Fullscreen
 * video is shown by adding the custom view to the activity's layout_xtshell in landscape, and it
 * is removed again in onHideCustomView. The file-chooser methods here answer at once with no file,
 * and WkWebView's subclass overrides them. Collaborators come in through setters after
 * construction, and the video methods need the iJs passed to the constructor.
 */
package com.dornemex.xuntong.lightapp.runtime.androidwk;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebViewStateChange;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

public class WkWebViewChromeClient extends WebChromeClient {

    private static String TAG = "LightApp";

    /**
     * Set through setWkWebViewClient; while it is null, bridge prompts are still confirmed but
     * nothing parses them.
     */
    private WkWebViewClient wkWebViewClient;
    /**
     * Non-null exactly while a custom view is shown. videoCallBack and parentView are recorded
     * with it so onHideCustomView can undo the change.
     */
    private View videoView;
    private CustomViewCallback videoCallBack;
    private ViewGroup parentView;

    private IWebViewStateChange webViewStateChange;

    private IJsUtils iJs;

    public void setWkWebViewClient(WkWebViewClient wkWebViewClient) {
        this.wkWebViewClient = wkWebViewClient;
    }

    public WkWebViewClient getWkWebViewClient() {
        return wkWebViewClient;
    }

    public WkWebViewChromeClient() {
        super();
    }

    public WkWebViewChromeClient(IJsUtils iJs) {
        super();
        this.iJs = iJs;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);
        if (webViewStateChange != null) {
            webViewStateChange.onReceivedTitle(s);
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onJsAlert(android.webkit.WebView, java.lang.String, java.lang.String, android.webkit.JsResult)
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The message is only logged, and the default alert handling still runs.
        if (message != null) {
            Log.i(TAG, message);
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        Log.i(TAG, "onJsPrompt  message:" + message);
        Uri uri = Uri.parse(message);
        // 如果是cloudhub开头的语句
        if ("cloudhub".equals(uri.getScheme())) {
            jsPromptResult.confirm();
            String jsMethod = view.getUrl();
            if (wkWebViewClient != null) {
                wkWebViewClient.paserJSBirdgeSchema(message);
            }
            return true;
        } else
        // 如果是xuntong开头的语句
        if (message != null && message.startsWith("xuntong:")) {
            jsPromptResult.confirm();
            if (wkWebViewClient != null) {
                wkWebViewClient.paserJSBirdgeSchema(message);
            }
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, jsPromptResult);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        // Returning true marks the message as handled, so only this debug log line, with source
        // line and id, records it.
        Log.d(TAG, cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId());
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissions.Callback callback) {
        // Without an activity, access is denied at once. retain=false means the answer is not
        // remembered, so the page is asked again next time.
        if (iJs == null || iJs.getIJsActivity() == null) {
            callback.invoke(origin, false, false);
        } else {
            // OK, Cancel and dismissing the dialog each invoke the callback once with the user's
            // answer, never retained.
            new AlertDialog.Builder(iJs.getIJsActivity())
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        }
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @TargetApi(11)
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        iJs.getIJsActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏
        iJs.getIJsTitleBar().setVisibility(View.GONE);
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (videoView != null) { // 之前已有videoview显示(还未退出的进程)
            callback.onCustomViewHidden();
        } else { //添加到顶层layout中
            parentView = (ViewGroup) iJs.getIJsActivity().findViewById(R.id.layout_xtshell);
            parentView.addView(view);
            videoView = view;
            videoCallBack = callback;
        }
    }

    @TargetApi(11)
    @Override
    public void onHideCustomView() {
        if (videoView != null) {
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            iJs.getIJsTitleBar().setVisibility(View.VISIBLE);
            iJs.getIJsActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
            parentView.removeView(videoView);
            videoView = null;
            videoCallBack.onCustomViewHidden();
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile,String acceptType,String capture){
        openFileChooser(uploadFile);
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile,String acceptType){
        openFileChooser(uploadFile);
    }

    /**
     * Answering null at once finishes the upload with no file, so the page is not left waiting.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile) {
        uploadFile.onReceiveValue(null);
    }


    @Override
    public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning false leaves the request to the WebView's default handling; WkWebView
        // overrides this to run its own picker.
        return false;
    }


    /**
     * WkWebView.onWebChromClientBack uses this to tell whether back should close the video.
     */
    public View getVideoView() {
        return videoView;
    }

    public void setWebViewStateChange(IWebViewStateChange webViewStateChange) {
        this.webViewStateChange = webViewStateChange;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (webViewStateChange != null) {
            webViewStateChange.onProgressChanged(newProgress);
        }
    }

}
