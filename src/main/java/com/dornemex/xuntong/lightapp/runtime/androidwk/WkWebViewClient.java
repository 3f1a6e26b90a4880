/*
 * Connects a light-app WebView to native code and app navigation. URLs starting with "xuntong:" or
 * "cloudhub" are treated as bridge calls: each is parsed and processed on a worker pool, and its
 * result is handed back through ProcessUrlUtil unless the async flag is raised. Other navigations
 * are loaded in place, left to the WebView, or sent out as ACTION_VIEW intents. The first page
 * URL, the first redirect URL and a back-key flag together decide when going back should close the
 * activity. When hybrid mode is on, resource requests are first offered to a local server.
 */
package com.dornemex.xuntong.lightapp.runtime.androidwk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.ILightAppListener;
import com.dornemex.xuntong.lightapp.runtime.js.Js;
import com.dornemex.xuntong.lightapp.runtime.js.ProcessUrlUtil;
import com.dornemex.xuntong.lightapp.runtime.localserver.WkLocalWebViewServer;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 轻应用webview WebViewClient
 */
public class WkWebViewClient extends WebViewClient {
    protected IJsUtils iJs;

    /**
     * 主体，包头
     */
    private String INNER_SCHEMA_HEAD = "http:|ftp:|";

    /**
     * Created in the constructor and shut down by onDestroy. After shutdown, bridge URLs are still
     * claimed but no task runs for them.
     */
    protected ExecutorService executorSevice;
    public static int NUM_THREADS = 20;
    ProcessUrlUtil processUrlUtil;

    /**
     * Off by default; while false, both shouldInterceptRequest overloads skip the local server.
     */
    private boolean enableHybrid = false;

    private ILightAppListener mLightAppListener;

    private WkLocalWebViewServer wkLocalServer;

    /**
     * 主H5的重定向地址，给返回键使用
     */
    private String reDirectedUrl = null;

    /**
     * 是否为页面开始加载的第一个url，给返回键使用
     */
    private boolean isFirstUrl = true;

    /**
     * 页面开始加载的第一个url，给返回键使用
     */
    private String mFirstUrl = "";

    /**
     * 标记是否执行返回键（当页面开始加载url就是reDirectedUrl时,页面finish）
     */
    private boolean mOnKeyBack = false;

    /**
     * 是否是异步回调
     */
    private boolean isAsynLoadUrl = false;

    public WkWebViewClient(IJsUtils js, Js comJs) {
        iJs = js;
        // Two core threads, at most 20, and idle extra threads are kept for 50 seconds. A
        // SynchronousQueue holds no waiting tasks, so a 21st concurrent bridge call gets a
        // RejectedExecutionException, which the catch in paserJSBirdgeSchema logs before the call
        // is dropped.
        executorSevice = new ThreadPoolExecutor(2, 20, 50, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
        processUrlUtil = new ProcessUrlUtil(iJs, comJs);
        // The local server is handed the same pool that runs bridge calls.
        wkLocalServer = new WkLocalWebViewServer(iJs.getIJsContext(), executorSevice);
    }

    public boolean isEnableHybrid() {
        return enableHybrid;
    }

    public void setEnableHybrid(boolean enableHybrid) {
        this.enableHybrid = enableHybrid;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Bridge URLs also reach native code here when they are requested as page resources, not
        // only through navigation.
        paserJSBirdgeSchema(url);
    }

    /**
     * Returns true exactly when the URL starts with "xuntong:" or "cloudhub", whether or not a
     * task was actually submitted. Callers treat a true result as meaning the URL is consumed.
     */
    public boolean paserJSBirdgeSchema(String url) {
        if (url.startsWith("xuntong:") || url.startsWith("cloudhub")) {
            KLog.d("WkWebViewClient", "onLoadResource url:" + url);
            try {
                if (iJs != null) {
                    // No task is submitted once the pool is shut down or the host is finishing, so
                    // late bridge calls are ignored without any response.
                    if (!executorSevice.isShutdown() && !iJs.isIjsFinishing()) {
                        executorSevice.execute(new Runnable() {
                            @Override
                            public void run() {
                                LightAppNativeRequest req = new LightAppNativeRequest();
                                LightAppNativeResponse resp = new LightAppNativeResponse();
                                try {
                                    // Any failure in parsing or processing becomes a failed
                                    // response carrying the exception message, so the page still
                                    // receives an answer.
                                    req.parse(url);
                                    processUrlUtil.process(req, resp);
                                } catch (Exception e) {
                                    resp.fail(e.getMessage());
                                }
                                // When the async flag is set, the result is not delivered here and
                                // the flag is cleared, so the flag covers only the next call that
                                // finishes. Otherwise the result goes back through AsynloadResult
                                // with isLoad true.
                                if (!isAsynLoadUrl()) {
                                    AsynloadResult(req, resp, true);
                                } else {
                                    setAsynLoadUrl(false);
                                }
                            }
                        });
                    }
                } else if (iJs != null) {
                    if (!executorSevice.isShutdown() && !iJs.getIJsActivity().isFinishing()) {
                        executorSevice.execute(new Runnable() {
                            @Override
                            public void run() {
                                LightAppNativeRequest req = new LightAppNativeRequest();
                                LightAppNativeResponse resp = new LightAppNativeResponse();
                                try {
                                    req.parse(url);
                                    processUrlUtil.process(req, resp);
                                } catch (Exception e) {
                                    resp.fail(e.getMessage());
                                }
                                if (!isAsynLoadUrl()) {
                                    AsynloadResult(req, resp, true);
                                } else {
                                    setAsynLoadUrl(false);
                                }
                            }
                        });
                    }
                } else if (iJs != null) {
                    if (!executorSevice.isShutdown() && !iJs.getIJsActivity().isFinishing()) {
                        executorSevice.execute(new Runnable() {
                            @Override
                            public void run() {
                                LightAppNativeRequest req = new LightAppNativeRequest();
                                LightAppNativeResponse resp = new LightAppNativeResponse();
                                try {
                                    req.parse(url);
                                    processUrlUtil.process(req, resp);
                                } catch (Exception e) {
                                    resp.fail(e.getMessage());
                                }
                                if (!isAsynLoadUrl()) {
                                    AsynloadResult(req, resp, true);
                                } else {
                                    setAsynLoadUrl(false);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                LogUtil.e("WkWebViewClient", "WkWebViewClient:" + e.getMessage());
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Stays true for bridge URLs, http URLs, the back-key case and the intent case, which
        // tells WebView not to load the URL itself. Only content: and file: URLs take the default
        // answer.
        boolean result = true;
        KLog.d("WkWebViewClient", "shouldOverrideUrlLoading url:" + url);
        if (!paserJSBirdgeSchema(url)) {
            // Closes the page when three things hold: back was pressed, the current page is still
            // the first URL loaded, and navigation is heading to the recorded redirect target. For
            // example, with first URL A and recorded target B, going to B while still on A with
            // the flag set finishes the activity.
            if (null != url && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl())
                    && mOnKeyBack == true) {
                view.stopLoading();
                if (iJs != null) {
                    iJs.finishActivity();
                }
                mOnKeyBack = false;
            } else {
                mOnKeyBack = false;
                // Only the first non-bridge navigation is recorded as the redirect target; later
                // navigations leave it unchanged.
                if (!url.startsWith("xuntong:") && reDirectedUrl == null) {
                    reDirectedUrl = url;
                }
                if (url.startsWith("http")) {
                    // Both http and https pages are loaded into this same WebView rather than
                    // handed to the system.
                    view.loadUrl(url);
                } else if (url.startsWith("content:") || url.startsWith("file:")) {
                    result = super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        // Any other scheme is offered to other apps as an ACTION_VIEW intent. If
                        // this throws, the exception is only logged.
                        Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (iJs != null) {
                            iJs.startIjsActivity(data);
                        } else if (iJs != null) {
                            iJs.getIJsActivity().startActivity(data);
                        } else if (iJs != null) {
                            iJs.getIJsActivity().startActivity(data);
                        }

                    } catch (Exception e) {
                        Log.e("WkWebViewClient", e.getMessage());
                    }
                }
            }
        }
        return result;
    }

    public void AsynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp,
            boolean isLoad) {
        // Delivery of a bridge result is delegated entirely to ProcessUrlUtil.
        processUrlUtil.AsynloadResult(req, resp, isLoad);
    }

    public void onDestroy() {
        if (executorSevice != null) {
            // Lets running tasks finish but accepts no new ones. The pool is never recreated, so
            // bridge calls stop working for the rest of this client's life.
            executorSevice.shutdown();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Records only the very first page start of this client's life. The back-key check in
        // shouldOverrideUrlLoading compares against this value.
        if (isFirstUrl) {
            mFirstUrl = url;
            isFirstUrl = false;
        }

        super.onPageStarted(view, url, favicon);
        if (mLightAppListener != null) {
            mLightAppListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Clearing the flag here limits a back-key mark to the navigation that happens before the
        // next page finishes loading.
        mOnKeyBack = false;
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
            SslError sslError) {
        // Every SSL error cancels the load, so a page with a certificate error is not shown.
        sslErrorHandler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // API 21 and later use this overload, and older versions use the string one, so each
        // request is looked up in the local server only once. A null answer falls back to the
        // default handling.
        if (enableHybrid && android.os.Build.VERSION.SDK_INT >= 21) {
            KLog.d("localwebserver", "shouldInterceptRequest request:" + request.getUrl().toString());
            WebResourceResponse resp = wkLocalServer.shouldInterceptRequest(view, request);
            if (resp != null) {
                return resp;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @SuppressWarnings("deprecation")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Same as the overload above, for versions below 21.
        if (enableHybrid && android.os.Build.VERSION.SDK_INT < 21) {
            KLog.d("localwebserver", "shouldInterceptRequest request:" + url);
            WebResourceResponse resp = wkLocalServer.shouldInterceptRequest(view, url);
            if (resp != null) {
                return resp;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    public void setLightAppListener(ILightAppListener mLightAppListener) {
        this.mLightAppListener = mLightAppListener;
    }

    /**
     * Set when back is pressed so that the next navigation runs the finish check. That navigation
     * or onPageFinished clears it.
     */
    public void setOnKeyBackFlag(boolean flag) {
        this.mOnKeyBack = flag;
    }

    public boolean isAsynLoadUrl() {
        return isAsynLoadUrl;
    }

    /**
     * While true, the next bridge task to finish skips delivering its result and resets this to
     * false.
     */
    public void setAsynLoadUrl(boolean isAsynLoadUrl) {
        this.isAsynLoadUrl = isAsynLoadUrl;
    }
}
