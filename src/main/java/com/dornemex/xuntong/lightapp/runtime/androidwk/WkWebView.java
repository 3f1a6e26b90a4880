/*
 * Wraps a platform WebView that is looked up in the host activity's layout, configures its
 * settings and caches, and installs a WkWebViewClient plus an anonymous WkWebViewChromeClient
 * subclass that reports page events back to IJsUtils. onCreate must run first, because it assigns
 * wkWebView and both clients, and most other methods use them without checking for null. File
 * uploads work in two steps: the chrome client keeps the page's ValueCallback in
 * mUploadFileCallBack or mUploadFileCallBack_v500 and asks the host to pick a file. Later,
 * onReceiveValue hands over the chosen Uri or Uris and clears the callback. onDestroy detaches the
 * view and destroys it, then tells the client to clean up.
 */
package com.dornemex.xuntong.lightapp.runtime.androidwk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.ILightAppListener;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebViewStateChange;
import com.dornemex.xuntong.lightapp.runtime.js.Js;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

import java.io.File;

public class WkWebView extends IWebView<WebView, WkWebViewClient, WkWebViewChromeClient> {

    private WebView wkWebView;
    IJsUtils iJs;
    Js js;

    /**
     * Pending single-Uri callback from the openFileChooser overrides, while
     * mUploadFileCallBack_v500 holds the Uri-array callback from onShowFileChooser. Each stays set
     * until onReceiveValue answers it, and hasValueCallback reports whether either is waiting.
     */
    public ValueCallback<Uri> mUploadFileCallBack;
    public ValueCallback<Uri[]> mUploadFileCallBack_v500;

    public WkWebView(IJsUtils iJs, Js js) {
        super(iJs);
        this.iJs = iJs;
        this.js = js;
    }

    /**
     * Read only inside onCreate, so it must be set before onCreate for the user-agent choice to
     * take effect.
     */
    private String appid;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(int wkWebViewid) {
        // The id must name a WebView in the IJs activity's current layout, otherwise the cast or
        // the calls that follow fail.
        wkWebView = (WebView) iJs.getIJsActivity().findViewById(wkWebViewid);
        wkWebView.clearCache(true);
        webviewClient = new WkWebViewClient(iJs, js);
        // Appends to the inherited userAgent value: the app version name, a ';', then the
        // WebView's default agent string. Because it appends to the field, every call to onCreate
        // adds another copy.
        userAgent = userAgent + AndroidUtils.System.getVersionName() + ";" + wkWebView.getSettings().getUserAgentString();
        wkWebView.setWebViewClient(webviewClient);
        wkWebView.getSettings().setJavaScriptEnabled(true);
        // When appid is "80009" the WebView keeps its default agent string, although the userAgent
        // field still holds the extended value.
        if (!"80009".equals(appid)) {
            wkWebView.getSettings().setUserAgentString(userAgent);
        }
        wkWebView.getSettings().setSupportZoom(true);
        wkWebView.getSettings().setBuiltInZoomControls(true);
        wkWebView.getSettings().setUseWideViewPort(true);
        wkWebView.getSettings().setSavePassword(false);
        wkWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 默认java中用于隐藏Zoom支持
        if (Build.VERSION.SDK_INT > 10) {
            wkWebView.getSettings().setDisplayZoomControls(false);
            wkWebView.removeJavascriptInterface("accessibility");
            wkWebView.removeJavascriptInterface("accessibilityTraversal");
            wkWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wkWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The setter is called inside a try block; if NoSuchMethodError is thrown, it is swallowed
        // and the setting is left at its default.
        if (Build.VERSION.SDK_INT > 16) {
            try {
                wkWebView.getSettings().setMediaPlaybackRequiresUserGesture(true);
            } catch (NoSuchMethodError noSMError){}
        }

        int minimumFontSize = 8;
        int minimumLogicalFontSize = 8;
        int defaultFontSize = 16;
        int defaultFixedFontSize = 13;

        WebSettings webSettings = wkWebView.getSettings();
        webSettings.setMinimumFontSize(minimumFontSize);
        webSettings.setMinimumLogicalFontSize(minimumLogicalFontSize);
        webSettings.setDefaultFontSize(defaultFontSize);
        webSettings.setDefaultFixedFontSize(defaultFixedFontSize);
        //以下代码为支持HTML5属性执行的
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //DomStorage（Local Storage和 Session Storage）
        webSettings.setDomStorageEnabled(true);
        //缓存Application Caches机制的配额
        webSettings.setAppCacheMaxSize(1024*1024*10);//设置缓冲大小，10M
        // Context.getDir returns, and creates if needed, the app-private "lightapp" directory,
        // which is shared by the app cache and the geolocation database below.
        String lightAppPath = iJs.getIJsContext().getApplicationContext().getDir("lightapp", Context.MODE_PRIVATE).getPath();
        // The app cache is kept per user, for example ".../lightapp/u1" when openId is "u1". With
        // a null openId the path is the lightapp directory followed by a bare separator.
        String appCachePath = lightAppPath + File.separator + (Me.get().openId != null ? Me.get().openId : "");
        webSettings.setAppCachePath(appCachePath);
        //可以读取文件缓存(manifest生效)
        webSettings.setAllowFileAccess(true);

        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDatabaseEnabled(true);//开启数据库缓存
        //地理定位
        String dbPath = lightAppPath + File.separator + "database";
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(dbPath);

        //调用系统自带的浏览器下载
        wkWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // The download is handed to whichever activity handles ACTION_VIEW for the URL.
                // Any exception, such as having no matching activity, is printed and ignored, so
                // the page just stays where it is.
                try {
                    Uri uri = Uri.parse(url);
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    iJs.getIJsContext().startActivity(viewIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The overrides below call super where the base class forwards title and progress to
        // webViewStateChange, so both the IWebViewStateChange listener and IJsUtils receive these
        // events.
        webviewChromeClient = new WkWebViewChromeClient(iJs) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                iJs.onProgressChanged(newProgress);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooser(uploadFile);
                if (acceptType.equals("file/*")){
                    js.selectPicFileAndLocalFile();
                }
                if (acceptType.contains("video/x-mpeg2") ) {
                    iJs.selectVideoAndPicFile();
                } else {
                    iJs.selectPicFile();
                }
            }

            // Same steps as the three-argument overload; it is reached on platform versions that
            // pass no capture argument.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooser(uploadFile);
                if (acceptType.equals("file/*")){
                    js.selectPicFileAndLocalFile();
                }
                if (acceptType.contains("video/x-mpeg2") ) {
                    iJs.selectVideoAndPicFile();
                } else {
                    iJs.selectPicFile();
                }
            }

            // Unlike the base class, which answers null at once, this keeps the callback so
            // onReceiveValue can answer it after the user picks a file.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadFileCallBack = uploadFile;
                iJs.selectPicFile();
            }

            // An earlier pending array callback is answered with null before it is replaced, so
            // that request is finished rather than dropped. Returning true tells the WebView the
            // app will invoke filePathCallback itself.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (mUploadFileCallBack_v500 != null) {
                    mUploadFileCallBack_v500.onReceiveValue(null);
                }
                mUploadFileCallBack_v500 = filePathCallback;
                iJs.selectPicFile();
                return true;
            }

            // webview有了文字标题后，更改activity标题
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                iJs.setTitleBarTitle(s);
            }
        };

        // Gives the chrome client the web view client, so bridge messages caught in onJsPrompt can
        // be parsed by it.
        webviewChromeClient.setWkWebViewClient(webviewClient);
        wkWebView.setWebChromeClient(webviewChromeClient);
    }

    @Override
    public WebView getWebView() {
        return wkWebView;
    }

    @Override
    public WkWebViewClient getWebViewClient() {
        return webviewClient;
    }

    @Override
    public WkWebViewChromeClient getWebViewChromeClient() {
        return webviewChromeClient;
    }

    @Override
    public void disableUseWideViewPort() {
        if (webView != null) {
            webView.getSettings().setUseWideViewPort(false);
        }
    }

    @Override
    public void loadUrl(String url) {
        wkWebView.loadUrl(url);
    }

    @Override
    public void reload() {
        if (wkWebView != null) {
            wkWebView.reload();
        }
    }

    @Override
    public String getUrl() {
        return wkWebView.getUrl();
    }

    @Override
    public String getWebTitle() {
        return wkWebView.getTitle();
    }


    @Override
    public boolean canGoForward() {
        return wkWebView.canGoForward();
    }

    @Override
    public void goForward() {
        wkWebView.goForward();
    }

    @Override
    public boolean canGoBack() {
        return wkWebView.canGoBack();
    }

    @Override
    public void goBack() {
        wkWebView.goBack();
    }

    @Override
    public boolean hasValueCallback() {
        return mUploadFileCallBack != null || mUploadFileCallBack_v500 != null;
    }

    /**
     * While a fullscreen custom view such as video is shown, back hides it and consumes the event;
     * otherwise it returns false so the caller can handle back.
     */
    @Override
    public boolean onWebChromClientBack() {
        if (webviewChromeClient != null && webviewChromeClient.getVideoView() != null) {
            webviewChromeClient.onHideCustomView();
            return true;
        }
        return false;
    }

    /**
     * Forwards a native bridge result to WkWebViewClient, which owns the request and response
     * handling.
     */
    @Override
    public void asynloadResult(LightAppNativeRequest msg, LightAppNativeResponse result, boolean post) {
        webviewClient.AsynloadResult(msg, result, post);
    }

    @Override
    public void setAsynLoadUrl(boolean asynLoadUrl) {
        webviewClient.setAsynLoadUrl(asynLoadUrl);
    }

    /**
     * The client flag is set to true whatever value is passed in.
     */
    @Override
    public void setOnKeyBackFlag(boolean old) {
        if (webviewClient != null) {
            webviewClient.setOnKeyBackFlag(true);
        }
    }

    /**
     * Each pending callback gets its matching value (mUri for the single form, mUris for the array
     * form) and is then cleared so it is answered only once. If both are pending, both are
     * answered.
     */
    @Override
    public void onReceiveValue(Uri mUri, Uri[] mUris) {
        if (mUploadFileCallBack != null) {
            mUploadFileCallBack.onReceiveValue(mUri);
            mUploadFileCallBack = null;
        }
        if (mUploadFileCallBack_v500 != null) {
            mUploadFileCallBack_v500.onReceiveValue(mUris);
            mUploadFileCallBack_v500 = null;
        }
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        wkWebView.setOnTouchListener(onTouchListener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        wkWebView.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setLightAppListener(ILightAppListener lightAppListener) {
        webviewClient.setLightAppListener(lightAppListener);
    }

    @Override
    public void setWebViewStateChange(IWebViewStateChange webViewStateChange) {
        webviewChromeClient.setWebViewStateChange(webViewStateChange);
    }

    /**
     * The view is detached from its parent before destroy, and its history is cleared. Any
     * exception is printed and swallowed, so a failure in an earlier step also skips
     * webviewClient.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            wkWebView.stopLoading();
            ViewGroup vg = (ViewGroup) wkWebView.getParent();
            if (vg != null) {
                vg.removeView(wkWebView);
            }
            wkWebView.clearHistory();
            wkWebView.destroy();
            webviewClient.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignored until onCreate has created webviewClient.
     */
    @Override
    public void enableHybrid(boolean b) {
        if (webviewClient != null) {
            webviewClient.setEnableHybrid(b);
        }
    }
}
