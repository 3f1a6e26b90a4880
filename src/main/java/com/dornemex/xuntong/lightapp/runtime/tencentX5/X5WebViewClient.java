/*
 * Routes the page-to-native bridge and page navigation for the Tencent X5 WebView. URLs starting
 * with "xuntong:" or "cloudhub" are parsed into a LightAppNativeRequest on a thread pool, whether
 * they arrive as loaded resources, navigations or prompts forwarded by X5WebViewChromeClient.
 * ProcessUrlUtil then fills a response, which AsynloadResult delivers unless the async flag asks
 * to skip one result. Other navigations go as follows: http(s) pages load in the same view,
 * content and file URLs get default handling, and anything else is sent out as an ACTION_VIEW
 * intent. The first page URL, the first redirect target and a back-press flag let a back
 * navigation onto that redirect close the activity instead. With hybrid mode on, resource requests
 * go first to X5LocalWebViewServer, which shares the same pool. onDestroy shuts the pool down,
 * after which bridge URLs are still consumed but no longer processed.
 */
package com.dornemex.xuntong.lightapp.runtime.tencentX5;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.iinterface.ILightAppListener;
import com.dornemex.xuntong.lightapp.runtime.js.Js;
import com.dornemex.xuntong.lightapp.runtime.js.ProcessUrlUtil;
import com.dornemex.xuntong.lightapp.runtime.localserver.X5LocalWebViewServer;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class X5WebViewClient extends WebViewClient {


	IJsUtils iJs;
	Js js;
	/**
	 * When true, shouldInterceptRequest consults the local server before default loading.
	 */
	private boolean enableHybrid = false;
	/**
	 * First non-bridge URL passed to shouldOverrideUrlLoading. It is set once and never cleared in
	 * this class.
	 */
	private String reDirectedUrl = null;
	private boolean isFirstUrl = true;
	private String mFirstUrl = "";
	/**
	 * Set through setOnKeyBackFlag. It is cleared by every shouldOverrideUrlLoading call that is
	 * not a bridge URL and by onPageFinished.
	 */
	private boolean mOnKeyBack = false;
	/**
	 * When true, the next finished bridge task discards its result and resets this flag, so one
	 * result is skipped.
	 */
	private boolean isAsynLoadUrl = false;
	private String 	INNER_SCHEMA_HEAD = "http:|ftp:|";

	private X5LocalWebViewServer x5LocalServer;
	ProcessUrlUtil processUrlUtil;
	/**
	 * Read only when a client is constructed, so changing it affects only clients created
	 * afterwards.
	 */
	public static int NUM_THREADS = 20;

	protected ExecutorService executorSevice;
	private ILightAppListener mLightAppListener;

	public X5WebViewClient(IJsUtils iJs, Js js) {
		this.iJs = iJs;
		this.js = js;
		// Keeps 2 core threads and grows to NUM_THREADS; extra threads die after 50 s idle. The
		// SynchronousQueue holds nothing, so with every thread busy execute throws, the
		// surrounding catch logs it and the bridge call is dropped.
		executorSevice = new ThreadPoolExecutor(2,NUM_THREADS,50L,TimeUnit.SECONDS,new SynchronousQueue<Runnable>());
		processUrlUtil = new ProcessUrlUtil(iJs,js);
		x5LocalServer= new X5LocalWebViewServer(iJs.getIJsContext(),executorSevice);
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
		// Bridge URLs can arrive as resource loads, so every loaded URL is checked.
		paserJSBirdgeSchema(url);
	}

	public boolean paserJSBirdgeSchema(String url) {
		boolean bTrue=false;
		// handle the cloudhub link.
		if (url.startsWith("xuntong:")||url.startsWith("cloudhub")) {
		    bTrue = true;
			KLog.d("WkWebViewClient", "onLoadResource url:" + url);
			try{
				// Returns true even when processing is skipped for a missing host, a shut-down
				// pool or a finishing activity, so callers still treat the URL as consumed.
				if (iJs != null && !executorSevice.isShutdown() && !iJs.isIjsFinishing()) {
					executorSevice.execute(new Runnable() {
						@Override
						public void run() {
							LightAppNativeRequest req = new LightAppNativeRequest();
							LightAppNativeResponse resp = new LightAppNativeResponse();
							try {
								// A parse or processing exception becomes a failed response, so a
								// result is still delivered.
								req.parse(url);
								processUrlUtil.process(req, resp);
							} catch (Exception e) {
								resp.fail(e.getMessage());
							}
							if (!isAsynLoadUrl()) {
								X5WebViewClient.this.AsynloadResult(req,resp,true);
							}else{
								setAsynLoadUrl(false);
							}
						}
					});
				}
			} catch (Exception e) {
				LogUtil.e("WkWebViewClient", "WkWebViewClient:" + e.getMessage());
			}
		}
		return bTrue;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean bTrue = true;
		KLog.d("WkWebViewClient", "shouldOverrideUrlLoading url:" + url);
		// Bridge URLs are consumed and never navigated to.
		if (paserJSBirdgeSchema(url)) {
			return bTrue;
		}
		// A back press is flagged, the view still shows the first page, and the target is the
		// recorded redirect. In that case the load is stopped and the host activity finished
		// instead.
		if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
			view.stopLoading();
			if (iJs != null)
				iJs.finishActivity();
			mOnKeyBack = false;
			return bTrue;
		}
		mOnKeyBack = false;
		if (!url.startsWith("xuntong:")) {
			// Only the first such URL is kept. For example, after a first page navigates to A and
			// then B, reDirectedUrl stays A.
			if (reDirectedUrl == null) {
				reDirectedUrl = url;
			}
		}

		// The "http" prefix also covers https. The page loads in this view, and true stops the
		// engine's own navigation.
		if (url.startsWith("http")) {
			view.loadUrl(url);
		} else if (url.startsWith("content:")||url.startsWith("file:")) {
			// content: and file: URLs take the default decision.
			bTrue = super.shouldOverrideUrlLoading(view, url);
		} else {
			// Otherwise allow the OS to handle them such as mailto: tel:
			// sms:
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Failures such as no matching app are logged, and the URL is still reported as
				// handled.
				iJs.startIjsActivity(intent);
			} catch (Exception e) {
				Log.e("WkWebViewClient", e.getMessage());
			}
		}
		return bTrue;
	}

	public void onDestroy() {
		// Running tasks are allowed to finish, while later bridge calls see isShutdown and skip
		// execution.
		if (executorSevice!=null)executorSevice.shutdown();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Records the URL of the first page this client ever starts, used by the back-press check.
		if(isFirstUrl){
			mFirstUrl = url;
			isFirstUrl = false;
		}
		if (js != null) {
			// Calls resetDefback with nulls on each page start, before listeners are told.
			js.resetDefback(null, null);
		}
		super.onPageStarted(view, url, favicon);
		if(mLightAppListener != null){
			mLightAppListener.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mOnKeyBack = false;
		if(mLightAppListener != null){
			mLightAppListener.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedSslError(WebView webView,
								   SslErrorHandler sslErrorHandler, SslError sslError) {
		// 证书错误时拒绝加载
		sslErrorHandler.cancel();
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView,
													  String url) {
		WebResourceResponse webResourceResponse = null;
		// The string-URL variant serves the local server only below API 21, and the request
		// variant only from 21. As a result each level consults it once per resource.
		if (enableHybrid && Build.VERSION.SDK_INT < 21) {
			webResourceResponse = x5LocalServer
					.shouldInterceptRequest(webView, url);
			if (webResourceResponse != null) {
				return webResourceResponse;
			}
		}
		webResourceResponse = super.shouldInterceptRequest(webView, url);
		return webResourceResponse;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView,
													  final WebResourceRequest webResourceRequest) {
		WebResourceResponse webResourceResponse = null;
		if (enableHybrid && Build.VERSION.SDK_INT >= 21) {
			webResourceResponse = x5LocalServer
					.shouldInterceptRequest(webView, webResourceRequest);
			if (webResourceResponse != null) {
				return webResourceResponse;
			}
		}

		webResourceResponse = super.shouldInterceptRequest(webView, webResourceRequest);
		return webResourceResponse;
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
		WebResourceResponse webResourceResponse = null;
		// This variant consults the local server at any API level whenever a request object is
		// present.
		if (enableHybrid && webResourceRequest != null) {
			webResourceResponse = x5LocalServer
					.shouldInterceptRequest(webView, webResourceRequest);
			if (webResourceResponse != null) {
				return webResourceResponse;
			}
			if (Build.VERSION.SDK_INT >= 21) {
			}
		}
		webResourceResponse = super.shouldInterceptRequest(webView, webResourceRequest, bundle);
		return webResourceResponse;
	}

	public void setLightAppListener(ILightAppListener listener) {
		mLightAppListener = listener;
	}

	/**
	 * The host sets this before navigating back. It is cleared at the next non-bridge
	 * shouldOverrideUrlLoading or onPageFinished.
	 */
	public void setOnKeyBackFlag(boolean flag) {
		mOnKeyBack = flag;
	}

	public void setAsynLoadUrl(boolean asynLoadUrl) {
		isAsynLoadUrl = asynLoadUrl;
	}

	public boolean isAsynLoadUrl() {
		return isAsynLoadUrl;
	}

	/**
	 * Called on a pool thread with isLoad true, and hands delivery to ProcessUrlUtil.
	 */
	public void AsynloadResult(LightAppNativeRequest req,LightAppNativeResponse resp, boolean isLoad) {
		processUrlUtil.AsynloadResult(req,resp,isLoad);
	}
}
