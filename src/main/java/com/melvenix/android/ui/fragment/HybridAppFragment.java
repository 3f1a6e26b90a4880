package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;

/**
 * A light app in HybridAppActivity: asks the server for the app's URL (with the page parameter)
 * and shows it in the web view, under a title bar with the app's name.
 */
public class HybridAppFragment extends JsFragment {

    /**
     * Argument keys. onCreateView and getAppId read the values back.
     */
    private static final String ARG_TITLE_NAME = "titleName";
    private static final String ARG_APP_ID = "appId";
    private static final String ARG_URL_PARAM = "urlParam";

    private TitleBar mTitleBar;
    private String mTitleName;
    private String mAppId;
    private String mUrlParam;

    public static HybridAppFragment newInstance(String titleName, String appId, String urlParam) {
        HybridAppFragment fragment = new HybridAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_NAME, titleName);
        args.putString(ARG_APP_ID, appId);
        args.putString(ARG_URL_PARAM, urlParam);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments set by newInstance; a fragment built without them fails here.
        Bundle args = getArguments();
        mTitleName = args.getString(ARG_TITLE_NAME);
        mAppId = args.getString(ARG_APP_ID);
        mUrlParam = args.getString(ARG_URL_PARAM);
        View contentView = inflater.inflate(getLayoutId(), container, false);
        mTitleBar = (TitleBar) contentView.findViewById(R.id.titlebar);
        // A blank name shows an empty title until the server's name or the page title arrives.
        mTitleBar.setTopTitle(StringUtils.isBlank(mTitleName) ? "" : mTitleName);
        contentView.findViewById(getBottomOperationLayoutId()).setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LightAppURLRequest req = new LightAppURLRequest();
        req.setMid(Me.get().open_eid);
        req.setAppid(mAppId);
        req.setUrlParam(mUrlParam);
        // Asked for once the view exists, because the callback updates the title bar and the web
        // view.
        NetInterface.doHttpRemote(getActivity(), req, new LightAppURLResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response result) {
                LightAppURLResponse resp = (LightAppURLResponse) result;
                // A failed response shows nothing. A reply that arrives after the fragment has
                // left its activity is dropped.
                if (resp.isOk() && getActivity() != null) {
                    // The server's name is used only when the opener gave none.
                    if (StringUtils.isBlank(mTitleName) && !StringUtils.isBlank(resp.getName())) {
                        mTitleBar.setTopTitle(resp.getName());
                    }
                    url = resp.getLightAppURL();
                    handleBusiness();
                }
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
        // Read from the arguments, not mAppId, so it also works before onCreateView has run.
        return getArguments().getString(ARG_APP_ID);
    }

    @Override
    public int getRootViewId() {
        return R.id.layout_webview;
    }

    @Override
    public int getPrograssBgColor() {
        return getResources().getColor(R.color.guide_fc5);
    }

    @Override
    public int getBottomOperationLayoutId() {
        return R.id.bottom_operation_layout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fag_xtshell_app_detail;
    }

    @Override
    public void setTitleBarTitle(String title) {
        // A name given by the opener stays; otherwise the page's title is shown.
        if (StringUtils.isBlank(mTitleName)) {
            mTitleBar.setTopTitle(title);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.webview_progressbar);
        // Values 0..99 show the bar with that value. 100, or anything outside that range, hides
        // it.
        if (newProgress >= 0 && newProgress < 100) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public TitleBar getIJsTitleBar() {
        return mTitleBar;
    }
}
