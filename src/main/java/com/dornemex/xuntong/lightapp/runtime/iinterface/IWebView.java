package com.dornemex.xuntong.lightapp.runtime.iinterface;

import android.net.Uri;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

/**
 * 轻应用WebView的统一封装: W 为WebView类型, C 为WebViewClient类型, CC 为WebChromeClient类型
 */
public abstract class IWebView<W extends View, C, CC> {

    /** 轻应用页面识别客户端用的UA前缀,实现类在其后拼上版本号和系统UA */
    protected String userAgent = "Qing/";
    protected W webView;
    protected C webviewClient;
    protected CC webviewChromeClient;
    /**
     * The host that bridge calls act on.
     */
    protected IJsUtils iJs;

    public IWebView(IJsUtils iJs) {
        this.iJs = iJs;
    }

    public abstract void onCreate(int webViewId);

    public abstract W getWebView();

    public abstract C getWebViewClient();

    public abstract CC getWebViewChromeClient();

    public abstract void disableUseWideViewPort();

    public abstract void loadUrl(String url);

    public abstract void reload();

    public abstract String getUrl();

    public abstract String getWebTitle();

    public abstract boolean canGoForward();

    public abstract void goForward();

    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract boolean hasValueCallback();

    public abstract boolean onWebChromClientBack();

    /**
     * Sends the reply for one bridge request. JsImpl always passes post as true.
     */
    public abstract void asynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean post);

    /**
     * True means the bridge method replies later through asynloadResult, so the client must not
     * send its immediate reply.
     */
    public abstract void setAsynLoadUrl(boolean asynLoadUrl);

    public abstract void setOnKeyBackFlag(boolean flag);

    public abstract void onReceiveValue(Uri uri, Uri[] uris);

    public abstract void setOnTouchListener(View.OnTouchListener onTouchListener);

    public abstract void setOnLongClickListener(View.OnLongClickListener onLongClickListener);

    public abstract void setLightAppListener(ILightAppListener lightAppListener);

    public abstract void setWebViewStateChange(IWebViewStateChange webViewStateChange);

    public abstract void onDestroy();

    public abstract void enableHybrid(boolean enable);

    /**
     * 在WebView所在的UI线程执行
     */
    public boolean post(Runnable runnable) {
        View view = getWebView();
        // Returns false, and the runnable is dropped, while there is no WebView yet.
        return view != null && view.post(runnable);
    }
}
