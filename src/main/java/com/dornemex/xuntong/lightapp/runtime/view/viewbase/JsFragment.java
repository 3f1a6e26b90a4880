package com.dornemex.xuntong.lightapp.runtime.view.viewbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.melvenix.android.util.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebView;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.common.BridgeUtil;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.js.TitleBarStyleChangeListener;
import com.dornemex.xuntong.lightapp.runtime.jsenent.JsEventManager;

/**
 * 承载轻应用WebView的Fragment: 在 onViewCreated 中按 getWebViewId() 建立WebView和JS桥,
 * handleBusiness() 加载 url
 */
public abstract class JsFragment extends Fragment implements IJsUtils {

    /**
     * Request code of the file chooser; onActivityResult answers the WebView only for this code.
     */
    public static final int REQUEST_SELECT_FILE = 10002;

    protected String url;
    protected IWebView webview;
    protected WkWebViewClient webviewClient;
    protected IJsUtils iJs = this;
    protected JsImpl js;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bridge must exist before the WebView, which is built with it.
        js = new JsImpl(this);
        WkWebView wkWebView = new WkWebView(this, js);
        wkWebView.setAppid(getAppId());
        // Takes the view id of the WebView, so the layout must already be inflated; that is why
        // this runs in onViewCreated and not earlier.
        wkWebView.onCreate(getWebViewId());
        webview = wkWebView;
        webviewClient = wkWebView.getWebViewClient();
        BridgeUtil.initLightAppWebView(webview, null);
        // A layout without this progress bar keeps its default tint.
        ProgressBar progressBar = (ProgressBar) view.findViewById(getLoadingProgressBar());
        if (progressBar != null) {
            progressBar.setProgressTintList(ColorStateList.valueOf(getPrograssBgColor()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.APPEAR, null);
        }
    }

    @Override
    public void onPause() {
        if (webview != null) {
            // DISAPPEAR goes out before super.onPause, mirroring APPEAR after super.onResume.
            JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.DISAPPEAR, null);
        }
        super.onPause();
    }

    public IWebView getWebview() {
        return webview;
    }

    /**
     * 加载 url
     */
    public void handleBusiness() {
        // Does nothing before onViewCreated or with a blank url.
        if (webview != null && !StringUtils.isBlank(url)) {
            webview.loadUrl(url);
        }
    }

    /**
     * 作为首页标签显示时由宿主调用
     */
    public void onShowInParentActivity(Activity parentActivity) {
    }

    /**
     * @return 返回键是否已被处理
     */
    public boolean onBackPressed() {
        // Before the view exists the host handles back itself.
        if (webview == null) {
            return false;
        }
        // The page is told first; then the bridge, the chrome client and the history each may
        // consume the key in that order. False lets the host close.
        JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.BACK_PRESS, null);
        if (js.onBackPressed()) {
            return true;
        }
        if (webview.onWebChromClientBack()) {
            return true;
        }
        if (webview.canGoBack()) {
            // The flag is set before goBack so the WebView treats this navigation as coming from
            // the back key.
            webview.setOnKeyBackFlag(true);
            webview.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_FILE && webview != null) {
            // A cancel or an empty result is still passed on, as null, so every pick gets an
            // answer.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            webview.onReceiveValue(uri, uri == null ? null : new Uri[]{uri});
        }
        // Every result, the file chooser's included, also reaches the bridge.
        if (js != null) {
            js.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is torn down before the fragment's view goes.
        if (webview != null) {
            webview.onDestroy();
        }
        super.onDestroyView();
    }

    public abstract int getWebViewId();

    public abstract int getLoadingProgressBar();

    public abstract String getAppId();

    public abstract int getRootViewId();

    public abstract int getPrograssBgColor();

    public abstract int getBottomOperationLayoutId();

    public abstract int getLayoutId();

    @Override
    public Activity getIJsActivity() {
        return getActivity();
    }

    @Override
    public Context getIJsContext() {
        return getContext();
    }

    @Override
    public IWebView getIjsWebView() {
        return webview;
    }

    @Override
    public boolean isIjsFinishing() {
        // A detached fragment counts as finishing.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void startIjsActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void selectPicFile() {
        selectFile(new String[]{"image/*"});
    }

    @Override
    public void selectVideoAndPicFile() {
        selectFile(new String[]{"video/*", "image/*"});
    }

    private void selectFile(String[] types) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(types.length == 1 ? types[0] : "*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        startActivityForResult(intent, REQUEST_SELECT_FILE);
    }

    @Override
    public void setTitleBarStyleChangeListener(TitleBarStyleChangeListener listener) {
        // Valid only after onViewCreated; js is null before it.
        js.setTitleBarStyleChangeListener(listener);
    }
}
