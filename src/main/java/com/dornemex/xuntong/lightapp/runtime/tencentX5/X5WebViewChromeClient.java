/*
 * Chrome client for the Tencent X5 WebView that passes page title and loading progress to an
 * optional IWebViewStateChange listener. JS prompt messages with the cloudhub scheme or a
 * "xuntong:" prefix are answered at once and handed to the paired X5WebViewClient's bridge parser,
 * so setWebViewClientX5 must be called for them to take effect. Geolocation requests are put to
 * the user in a dialog on the IJsUtils host activity. Full-screen video is shown by adding the
 * engine's view into the activity's layout_xtshell container, switching to landscape and hiding
 * the title bar; onHideCustomView undoes this. The video methods dereference iJs, so they need the
 * constructor that takes IJsUtils.
 */
package com.dornemex.xuntong.lightapp.runtime.tencentX5;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.client.R;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebViewStateChange;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5WebViewChromeClient extends WebChromeClient {

	// 视频全屏参数
	private View videoView;
	/**
	 * Saved so that onHideCustomView can tell the engine the full-screen view was dismissed.
	 */
	private IX5WebChromeClient.CustomViewCallback videoCallBack;
	/**
	 * Container the video view was added to, kept so the same view can be removed later.
	 */
	private ViewGroup parentView;
	private static String TAG = "LightApp";

	private IWebViewStateChange webViewStateChange;

	/**
	 * Receives bridge messages caught in onJsPrompt. When it is null, those messages are confirmed
	 * and dropped.
	 */
	private X5WebViewClient mWebViewClientX5;

	public X5WebViewClient getWebViewClientX5() {
		return mWebViewClientX5;
	}

	public void setWebViewClientX5(X5WebViewClient mWebViewClientX5) {
		this.mWebViewClientX5 = mWebViewClientX5;
	}

	private IJsUtils iJs;

	public X5WebViewChromeClient() {
		super();
	}

	public X5WebViewChromeClient(IJsUtils iJs) {
		super();
		this.iJs = iJs;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (webViewStateChange != null) {
			webViewStateChange.onReceivedTitle(title);
		}
	}



	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		if (message!=null)Log.i(TAG,message);
		return super.onJsAlert(view, url, message, result);
	}

	/**
	 * prompt() serves as a bridge channel: confirm() completes the page's prompt call without a
	 * value, and returning true suppresses the default dialog. Any other message falls through to
	 * default handling.
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {

		Log.i(TAG, "onJsPrompt  message:" + message);
		Uri uri = Uri.parse(message);
		boolean bTrue = true;
		if ( "cloudhub".equals(uri.getScheme()) ) {
				result.confirm();
				url = view.getUrl();
			if (mWebViewClientX5 != null) {
				mWebViewClientX5.paserJSBirdgeSchema(message);
			}
		} else if (message != null && message.startsWith("xuntong:")) {
			result.confirm();
			if (mWebViewClientX5 != null) {
				mWebViewClientX5.paserJSBirdgeSchema(message);
			}
		} else {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
		return bTrue;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.d(TAG,
				consoleMessage.message() + " -- From line "
						+ consoleMessage.lineNumber() + " of "
						+ consoleMessage.sourceId());
		// Returning true marks the message as handled once it has been logged.
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin,
			final GeolocationPermissionsCallback callback) {
		// With no activity to host a dialog, the request is denied.
		if (iJs == null || iJs.getIJsActivity() == null) {
			callback.invoke(origin, false, false);
			return;
		}
		final String requestOrigin = origin;
		new AlertDialog.Builder(iJs.getIJsActivity())
				.setMessage(origin + " 请求获取您的位置信息")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The third argument is false, so the choice is not remembered and the
						// next request from this origin asks again.
						callback.invoke(requestOrigin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(requestOrigin, false, false);
					}
				})
				.show();
		super.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@TargetApi(11)
	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		iJs.getIJsActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		iJs.getIJsTitleBar().setVisibility(View.GONE);
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		// A second full-screen request while one is showing is refused by calling back
		// onCustomViewHidden at once.
		if (videoView != null) {
			callback.onCustomViewHidden();
			return;
		}
		// The host activity's layout must contain layout_xtshell, or addView throws on a null
		// container.
		parentView = (ViewGroup) iJs.getIJsActivity().findViewById(R.id.layout_xtshell);
		parentView.addView(view);
		videoView = view;
		videoCallBack = callback;
	}

	@TargetApi(11)
	@Override
	public void onHideCustomView() {
		// Does nothing unless a video is showing. videoView is cleared before the callback runs,
		// so a later onShowCustomView is accepted.
		if (videoView != null) {
			videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			iJs.getIJsTitleBar().setVisibility(View.VISIBLE);
			iJs.getIJsActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			parentView.removeView(videoView);
			videoView = null;
			videoCallBack.onCustomViewHidden();
		}
	}

	/**
	 * Null when no full-screen video is showing.
	 */
	public View getVideoView() {
		return videoView;
	}

	public void setWebViewStateChange(IWebViewStateChange webViewStateChange) {
		this.webViewStateChange = webViewStateChange;
	}

	@Override
	public void onProgressChanged(WebView webView, int newProgress) {
		super.onProgressChanged(webView, newProgress);
		if (webViewStateChange != null) {
			webViewStateChange.onProgressChanged(newProgress);
		}
	}
}
