package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.xuntong.lightapp.runtime.androidwk.WkWebView;
import com.dornemex.xuntong.lightapp.runtime.common.BridgeUtil;
import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;
import com.dornemex.xuntong.lightapp.runtime.js.JsImpl;
import com.dornemex.xuntong.lightapp.runtime.js.TitleBarStyleChangeListener;
import com.dornemex.xuntong.lightapp.runtime.jsenent.JsEventManager;
import com.dornemex.xuntong.lightapp.runtime.operation.data.AppBackData;
import com.dornemex.xuntong.lightapp.runtime.operation.data.CloudWorkUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;
import com.squareup.otto.Subscribe;

/**
 * 轻应用/网页界面: 按 LightAppJump 传入的 webviewUrl 打开页面, 标题栏显示 titleName(没有时显示网页标题)
 * 和 backName, 页面经JS桥调用原生接口
 */
public class NewsWebViewActivity extends SwipeBackActivity implements
        com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils {

    private WkWebView webview;
    private JsImpl js;
    private ProgressBar progressBar;
    private String titleName;
    private final BusClient busClient = new BusClient();

    /** 网络变化时通知页面 */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state is read fresh on each broadcast rather than from the intent, so the page
            // learns only whether a network is available.
            JsEventManager.getInstance().onEvent(webview, NetworkStateReceiver.isNetworkAvailable()
                    ? JsEventManager.Event.NETWORK_AVAILABLE : JsEventManager.Event.NETWORK_DIS_AVAILABLE, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_webview);
        Intent intent = getIntent();
        // Kept in a field because setTitleBarTitle checks it later; a blank value lets the page's
        // own title show.
        titleName = intent.getStringExtra("titleName");
        String backName = intent.getStringExtra("backName");
        if (!StringUtils.isBlank(titleName)) {
            mTitleBar.setTopTitle(titleName);
        }
        if (!StringUtils.isBlank(backName)) {
            mTitleBar.setLeftBtnIconAndText(0, backName);
        }
        // null for a blank or unparseable extra, which leaves the title bar's own background.
        Integer titleBgColor = parseColor(intent.getStringExtra("titleBgcolor"));
        if (titleBgColor != null) {
            mTitleBar.setTitlebarBackground(titleBgColor);
        }
        progressBar = (ProgressBar) findViewById(R.id.news_webview_progressbar);
        Integer progressColor = parseColor(intent.getStringExtra("prograssBarBgColor"));
        progressBar.setProgressTintList(ColorStateList.valueOf(progressColor != null ? progressColor
                : getResources().getColor(R.color.guide_fc5)));

        js = new JsImpl(this);
        // JsImpl is created first because the view is built around it; every callback below uses
        // both.
        webview = new WkWebView(this, js);
        webview.setAppid(intent.getStringExtra("appId"));
        webview.onCreate(R.id.news_webview);
        BridgeUtil.initLightAppWebView(webview, null);
        String url = intent.getStringExtra("webviewUrl");
        // A blank webviewUrl leaves the view without a page, although the bridge is still set up.
        if (!StringUtils.isBlank(url)) {
            webview.loadUrl(url);
        }
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so card updates posted while paused or stopped never
        // reach this page.
        BusProvider.register(busClient);
        JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.APPEAR, null);
    }

    @Override
    protected void onPause() {
        // DISAPPEAR goes out before the bus is unregistered, mirroring onResume, where APPEAR
        // follows registration.
        JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.DISAPPEAR, null);
        BusProvider.unregister(busClient);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 应用退到后台
        if (!ActivityIntentTools.isClientTopActivy(this)) {
            AppBackData appBackData = new AppBackData();
            // null when the launching intent carried no appId.
            appBackData.appId = getIntent().getStringExtra("appId");
            JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.APP_BACK, appBackData);
        }
    }

    /** #RRGGBB / #AARRGGBB, 其他返回null */
    private static Integer parseColor(String color) {
        if (StringUtils.isStickBlank(color)) {
            return null;
        }
        try {
            // Unparseable strings become null, so a bad color from the caller keeps the default
            // instead of crashing.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Sent on every back press, even when a later step consumes it. The steps run in order:
        // the page's JS handler, the chrome client, history, then finish.
        JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.BACK_PRESS, null);
        if (js.onBackPressed()) {
            return;
        }
        if (webview.onWebChromClientBack()) {
            return;
        }
        if (webview.canGoBack()) {
            // Set before goBack so the view knows this navigation came from the back key.
            webview.setOnKeyBackFlag(true);
            webview.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JsFragment.REQUEST_SELECT_FILE) {
            // A cancel or missing data still answers the pending chooser, with null.
            Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
            webview.onReceiveValue(uri, uri == null ? null : new Uri[]{uri});
        }
        // JsImpl sees every result, the file selection included.
        js.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the view is destroyed, so no network event targets a destroyed view.
        unregisterReceiver(networkReceiver);
        webview.onDestroy();
        super.onDestroy();
    }

    @Override
    public Activity getIJsActivity() {
        return this;
    }

    @Override
    public Context getIJsContext() {
        return this;
    }

    @Override
    public IWebView getIjsWebView() {
        return webview;
    }

    @Override
    public boolean isIjsFinishing() {
        return isFinishing();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void startIjsActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Values from 0 to 99 show the bar; 100 or anything out of range, such as -1, hides it.
        if (newProgress >= 0 && newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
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
        startActivityForResult(intent, JsFragment.REQUEST_SELECT_FILE);
    }

    @Override
    public void setTitleBarTitle(String title) {
        // 调用方给了 titleName 时不被网页标题覆盖
        if (StringUtils.isBlank(titleName)) {
            mTitleBar.setTopTitle(title);
        }
    }

    @Override
    public TitleBar getIJsTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitleBarStyleChangeListener(TitleBarStyleChangeListener listener) {
        js.setTitleBarStyleChangeListener(listener);
    }

    /**
     * One instance is kept so the same object is registered in onResume and unregistered in
     * onPause.
     */
    private class BusClient {
        @Subscribe
        public void onEvent(CloudWorkUpdateEvent event) {
            JsEventManager.getInstance().onEvent(webview, JsEventManager.Event.CARD_UPDATE, event);
        }
    }
}
