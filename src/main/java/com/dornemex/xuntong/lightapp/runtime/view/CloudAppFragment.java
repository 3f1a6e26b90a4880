/*
 * A JsFragment web page that shows the light app store list, with a bottom bar of back, forward
 * and refresh buttons. onCreateView picks one of two layouts. onViewCreated then sets up the
 * watermark, points the inherited url at the store list, finds the buttons, wires their listeners
 * and calls handleBusiness. The buttons' look follows the web view's history after each button
 * navigation and each finished page. A touch flag and the last finished URL together record, in
 * historyUrls, the pages the user left by touching the page.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.iinterface.ILightAppListener;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class CloudAppFragment extends JsFragment {

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;

    /**
     * Pages the user navigated away from after a touch; two adjacent entries are never equal,
     * because an entry is only added when it differs from the current tail.
     */
    private List<String> historyUrls = new ArrayList<String>();
    /**
     * URL of the most recently finished page; onPageStarted reads it as the page being left.
     */
    private String mLastUrl;
    /**
     * Set by any touch on the web view and cleared only when a page start with a known hit type
     * consumes it.
     */
    private boolean isUserClicked = false;
    private TitleBar mTitleBar;
    private WaterMarkLayout webview_watermarkview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layout;
        String appId = getActivity().getIntent().getStringExtra("appId");
        // The x5 layout is used when X5 is enabled, unless the intent's appId is "80009".
        // getLayoutId repeats this same test, so the two must be changed together.
        if (ShellSPConfigModule.getInstance().isX5WebViewEnable() && !"80009".equals(appId)) {
            layout = R.layout.fag_xtshell_app_detail_x5;

        } else {
            layout = R.layout.fag_xtshell_app_detail;
        }
        return inflater.inflate(layout,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview_watermarkview = (WaterMarkLayout) getActivity().findViewById(R.id.webview_watermarkview);
        webview_watermarkview.setWaterMarkUserName(UserPrefs.getPhoneNumber());
        webview_watermarkview.setIsShowWaterMark(AppPrefs.getWebViewWaterMarkVis());
        webview_watermarkview.setWaterMarkCompanyName(getResources().getString(com.melvenix.lib.R.string.app_name));
        // Sets the inherited url to the store list path on the configured store host before
        // handleBusiness runs at the end of this method.
        url = ShellSPConfigModule.getInstance().getAppStoreUrl() +"/lightapp-store/AppList";
        backButton = (ImageView) view.findViewById(R.id.bottom_back_imageview);
        forwardButton = (ImageView) view.findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView) view.findViewById(R.id.bottom_refresh_imageview);
        // initViewsEvent must come after the three findViewById calls, because it sets listeners
        // on those buttons.
        initViewsEvent();
        handleBusiness();
    }


    @Override
    public void onShowInParentActivity(Activity parentActivity) {
    }

    /**
     * 根据按钮状态
     */
    private void setOperationImageStatus() {
        // With no back history, the back button stays visible but is disabled and shows the grey
        // icon. The forward button is hidden outright instead.
        if (getWebview().canGoBack()) {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }

        if (getWebview().canGoForward()) {
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化界面事件
     */
    public void initViewsEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getWebview().canGoBack()) {
                    getWebview().goBack();
                    // Refreshes the button state right after navigating. onPageFinished refreshes
                    // it again once the page has loaded.
                    setOperationImageStatus();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getWebview().canGoForward()) {
                    getWebview().goForward();
                    setOperationImageStatus();
                }
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getWebview().reload();
            }
        });

        // webviewClient and webview are inherited from JsFragment and are used after
        // super.onViewCreated.
        webviewClient.setLightAppListener(new ILightAppListener<WebView>() {

            @Override
            public void onPageStarted(WebView v, String url, Bitmap favicon) {
                // The type stays 0 when the web view returns no hit test result, so such starts
                // never count as user navigations.
                int type = 0;// HitTestResult 类型，0 表示未知
                // x5内核
                WebView.HitTestResult hr = v.getHitTestResult();
                if (hr != null) {
                    type = hr.getType();
                }

                // A start counts as user navigation only when a touch came first and the hit type
                // is positive. For example, after a tap on a link on page A (mLastUrl = A) with an
                // empty history, A is added; a second tap that reloads A adds nothing, because the
                // tail is already A.
                if (isUserClicked && type > 0) {
                    if (hr != null && mLastUrl != null) {
                        if (historyUrls.isEmpty() || !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl)) {
                            historyUrls.add(mLastUrl);
                        }
                    }

                    // Cleared only inside this branch, so a touch followed by a start with type 0
                    // leaves the flag set for the next start.
                    isUserClicked = false;
                }
            }

            @Override
            public void onPageFinished(WebView v, String url) {

                setOperationImageStatus();
                mLastUrl = url;
            }

        });

        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                isUserClicked = true;
                // Returning false lets the web view still handle the touch itself, for scrolling
                // and clicks.
                return false;
            }
        });

    }

    @Override
    public int getWebViewId() {
        return R.id.app_detaill_wv;
    }

    @Override
    public int getLoadingProgressBar() {
        return R.id.webview_progressbar;
    }

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_webview;
    }

    @Override
    public int getPrograssBgColor() {
        // Starts from the guide_fc5 colour and uses the intent's "prograssBarBgColor" only if it
        // parses. A value Color.parseColor rejects, such as "blue1", throws, and the empty catch
        // keeps the default.
        int prograssBgColorARGB = getResources().getColor(R.color.guide_fc5);
        String prograssBgColor = getActivity().getIntent().getStringExtra("prograssBarBgColor");

        try {
            if (!StringUtils.isStickBlank(prograssBgColor)) {
                prograssBgColorARGB = Color.parseColor(prograssBgColor);
            }
        } catch (Exception e) {
        }

        return prograssBgColorARGB;
    }

    @Override
    public int getBottomOperationLayoutId() {
        return R.id.bottom_operation_layout;
    }

    @Override
    public void setTitleBarTitle( String title) {
        String titleName = getActivity().getIntent().getStringExtra("titleName");
        // The page title is shown only when the intent carries no titleName and a title bar is
        // present.
        if(StringUtils.isBlank(titleName) && mTitleBar != null){
            mTitleBar.setTopTitle(title);
        }

    }

    @Override
    public void onProgressChanged(int newProgress) {
        ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.VISIBLE);

        // Values from 0 to 99 update the bar, which the line before has made visible. A value of
        // 100, or anything outside that range, hides it.
        if (newProgress >= 0 && newProgress < 100) {
            ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setProgress(newProgress);
        } else {
            ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        int layout;
        String appId = getActivity().getIntent().getStringExtra("appId");
        // Same choice as onCreateView, keyed on the intent's appId.
        if (ShellSPConfigModule.getInstance().isX5WebViewEnable() && !"80009".equals(appId)) {
            layout = R.layout.fag_xtshell_app_detail_x5;

        } else {
            layout = R.layout.fag_xtshell_app_detail;
        }
        return layout;
    }

    @Override
    public TitleBar getIJsTitleBar(){
        return mTitleBar;
    }

}
