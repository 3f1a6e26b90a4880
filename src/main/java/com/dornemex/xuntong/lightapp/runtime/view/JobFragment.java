/*
 * A JsFragment web page for the job tab of the bottom bar, whose target URL comes from a server
 * request. onCreateView inflates the layout chosen by getLayoutId and sets up a title bar whose
 * right button reloads the page. onViewCreated sets up the watermark, gives url a store-list
 * default, wires the bottom back, forward and refresh buttons, and requests the light app URL.
 * When the reply arrives, the callback replaces url and calls handleBusiness.
 * onShowInParentActivity logs a tracking event and keeps the host activity in parent.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.content.Intent;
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
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;

public class JobFragment extends JsFragment {

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;

    private TitleBar mTitleBar;
    private WaterMarkLayout webview_watermarkview;

    @Override
    public void onShowInParentActivity(Activity parentActivity) {
        // Logs "bottombar_app" each time the tab is shown.
        TrackUtil.traceEvent(parentActivity, "bottombar_app");

        // The cast throws ClassCastException if the host is not a HomeMainFragmentActivity.
        parent = (HomeMainFragmentActivity) parentActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Uses getLayoutId, so the X5 or plain layout choice matches the rule there.
        int layout = getLayoutId();
        getActivity().getIntent().getStringExtra("appId");
        View contentView = inflater.inflate(layout, container, false);
        // Assigns mTitleBar before the view is returned, so the title bar exists by the time
        // onViewCreated and the page callbacks call setTitleBarTitle.
        initTitleBar(contentView);
        return contentView;
    }

    private void initTitleBar(View contentView) {
        mTitleBar = (TitleBar) contentView.findViewById(R.id.titlebar);
        // Hides the centre, drop-down and app store controls, sets the job tab title, and shows a
        // refresh icon on the right that reloads the web view.
        mTitleBar.setTopCenterStatus(View.GONE);
    
        mTitleBar.setIconDownListStatus(View.GONE);
        mTitleBar.setTopTitle(R.string.footer_menu_job);
        mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_job_refresh);
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.getAppStoreBtn().setVisibility(View.GONE);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobFragment.this.getWebview().reload();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webview_watermarkview = (WaterMarkLayout) getActivity().findViewById(R.id.webview_watermarkview);
        webview_watermarkview.setWaterMarkUserName(UserPrefs.getPhoneNumber());
        webview_watermarkview.setIsShowWaterMark(AppPrefs.getWebViewWaterMarkVis());
        webview_watermarkview.setWaterMarkCompanyName(getResources().getString(com.melvenix.lib.R.string.app_name));
        // A default only: handleBusiness is not called here but from the request callback, after
        // url has been replaced.
        url = ShellSPConfigModule.getInstance().getAppStoreUrl() +"/lightapp-store/AppList";
        backButton = (ImageView) view.findViewById(R.id.bottom_back_imageview);
        forwardButton = (ImageView) view.findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView) view.findViewById(R.id.bottom_refresh_imageview);
        initViewsEvent();

        // The request is sent after the buttons are wired, so the bottom bar works as soon as the
        // page loads.
        getLightAppTicketAndJump(getActivity());

    }

    /**
     * Host activity, set in onShowInParentActivity.
     */
    HomeMainFragmentActivity parent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据按钮状态
     */
    private void setOperationImageStatus() {
        // The back button is disabled with a grey icon when there is no history; the forward
        // button is hidden.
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

        // Returning false leaves every touch to the web view; unlike the store page, no touch
        // state is recorded.
        webview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });

    }

    public void getLightAppTicketAndJump(Activity that) {

        LightAppURLRequest req = new LightAppURLRequest();
        // Identifies the current user by open_eid.
        req.setMid(Me.get().open_eid);
        // Takes the first comma-separated id: "101,202" gives "101", and a value with no comma is
        // used whole.
        req.setAppid(ShellSPConfigModule.getInstance().getImportantAppID().split(",")[0]);
        NetInterface.doHttpRemote(that, req, new LightAppURLResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(final Response result) {
                // The cast holds because a LightAppURLResponse was passed as the response holder
                // to doHttpRemote.
                LightAppURLResponse resp = (LightAppURLResponse) result;
                // url must be replaced before handleBusiness runs, so the server URL is the one
                // used.
                JobFragment.this.url = resp.getLightAppURL();
                handleBusiness();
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
        // The title is applied only when the intent has no titleName. There is no null check on
        // mTitleBar here; the code relies on onCreateView having set it.
        if(StringUtils.isBlank(titleName)){
            mTitleBar.setTopTitle(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        ((ProgressBar) getActivity().findViewById(R.id.webview_progressbar)).setVisibility(View.VISIBLE);

        // Values from 0 to 99 update the bar; a value of 100, or anything outside that range,
        // hides it.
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
        // Same layout rule as in CloudAppFragment, keyed on the intent's appId.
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
