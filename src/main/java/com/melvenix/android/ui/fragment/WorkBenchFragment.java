/*
 * Hosts a hybrid web workbench page inside a JsFragment and drives it through JavaScript events
 * sent with webview.loadUrl. After the view is created, the title bar, the page-finished callback
 * and the event bus are set up, and three path handlers map virtual URL paths to the assets folder
 * and to the unpacked local package. loadContentH5 either loads the page directly or starts the
 * animator control. That control's role selection loads the page and starts a main-thread poll
 * that waits for both page-finished and jsReady before firing the animation-ready event. Title bar
 * style requests from the page animate the bar's background between opaque and transparent white.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.PopupWindow;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.dailog.WorkbenchTopTextSharePopupWindow;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.XtApplicationActivity;
import com.dornemex.eas.eclite.ui.view.animate.IV9AnimatorControl;
import com.dornemex.eas.eclite.ui.view.animate.IV9AnimatorListener;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.xuntong.lightapp.runtime.builder.ResourceBuilder;
import com.dornemex.xuntong.lightapp.runtime.common.BridgeUtil;
import com.dornemex.xuntong.lightapp.runtime.common.WebAppConstant;
import com.dornemex.xuntong.lightapp.runtime.handler.AssetPathHanlder;
import com.dornemex.xuntong.lightapp.runtime.handler.HandlerManager;
import com.dornemex.xuntong.lightapp.runtime.handler.HomePagePathHanlder;
import com.dornemex.xuntong.lightapp.runtime.handler.SdCardPathHanlder;
import com.dornemex.xuntong.lightapp.runtime.iinterface.ILightAppListener;
import com.dornemex.xuntong.lightapp.runtime.js.TitleBarStyleChangeListener;
import com.dornemex.xuntong.lightapp.runtime.operation.data.CloudWorkUpdateEvent;
import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.utils.HybridFileUtils;
import com.dornemex.xuntong.lightapp.runtime.view.HybridAppActivity;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsFragment;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 工作台
 *
 */
public class WorkBenchFragment extends JsFragment implements TitleBarStyleChangeListener {

    /**
     * Names the packaged asset to unzip and the local package folder; getAppId returns the same
     * literal, and the need-unzip preference is keyed by it, so both must change together.
     */
    private static final String APP_ID = "101091520";
    /**
     * Milliseconds between role selection and the first readiness check in mUiHandler.
     */
    private static final int ANIMATION_DELAY = 3000;
    /**
     * Built when the field is initialised as HYBRIDAPP_DIR/APP_ID; loadWorkBench tests this path
     * plus ".zip", and initHandler serves files from it.
     */
    String localAppPath = String.format("%s/%s", WebAppConstant.HYBRIDAPP_DIR, APP_ID);
    private TitleBar mTitleBar;
    private BusClient mBusClient = new BusClient();
    /**
     * Value 0, which matches the literal 0 that the handler uses when it re-sends its own message.
     */
    private final int MSG_ANIMATION_DELAY = 0;
    /**
     * Counts failed readiness checks and is not reset anywhere in this class.
     */
    private int mTryCount = 0;
    /**
     * Set by onPageFinished; it is one of the two flags the handler waits for.
     */
    private boolean bWebViewInit = false;
    /**
     * Set by jsReady; it is the other flag the handler waits for.
     */
    private boolean bJsReady = false;
    /**
     * Bound to the main looper, so readiness checks and the webview calls they make run on the UI
     * thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_ANIMATION_DELAY:
                    // Only when the page has finished loading and the JS bridge has reported ready
                    // are the control and the page told the animation can proceed.
                    if(bWebViewInit && bJsReady) {
                        mV9AnimatorControl.onWebViewInit();
                        webview.loadUrl(String.format(WebAppConstant.TRIGGER_EVENT_JS_FORMAT, WebAppConstant
                                .TRIGGER_ANIMATIONREADY, null));
                    } else {
                        // Retry cap: checks at 3000, 4000, 5000 and 6000 ms that fail raise the
                        // count to 1 through 4. At 4 the count exceeds 3, so both flags are forced
                        // true and the check at about 7000 ms proceeds whether or not the page is
                        // ready.
                        mTryCount ++;
                        if(mTryCount > 3) {
                            bWebViewInit = true;
                            bJsReady = true;
                        }
                        sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
        }

    };

    private IV9AnimatorControl mV9AnimatorControl;
    /**
     * Callbacks from the animator control, attached in newInstance. Selecting a role starts the
     * page load and the readiness polling. Pressing the V9 button triggers the page's
     * animation-start event.
     */
    private IV9AnimatorListener mV9AnimatorListener = new IV9AnimatorListener() {
        @Override
        public void onRoleTypeSelect() {
            loadWorkBench();
            mUiHandler.sendEmptyMessageDelayed(MSG_ANIMATION_DELAY,ANIMATION_DELAY);
        }

        @Override
        public void onFinishAnim() {

        }

        @Override
        public void onV9BtnClick() {
            // Posted to the main-looper handler so the webview call runs on the UI thread whatever
            // thread the control calls back on.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    webview.loadUrl(String.format(WebAppConstant.TRIGGER_EVENT_JS_FORMAT, WebAppConstant
                            .TRIGGER_ANIMATIONSTART, null));
                }
            });
        }
    };


    /**
     * Runs a background task that restores the packaged asset when needed, then loads the
     * workbench URL in the success callback.
     */
    private void loadWorkBench() {
        TaskManager.getInstance().runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {

            // Shared between run and success. It stays false when no copy was attempted.
            boolean result = false;

            @Override
            public void run(Object data) throws AbsException {

                File file = new File(localAppPath + ".zip");
                // Copies only when the preference asks for it or the zip is absent. Example: flag
                // false and zip present means no copy, result false, and success still loads
                // because the flag is false. Flag true and copy fails means nothing loads and the
                // flag stays true, so the next call retries.
                if (AppPrefs.getNeedUnzip(getAppId()) || !file.exists()) {
                    result = HybridFileUtils.copyAssetFileAndUnZip(APP_ID, WebAppConstant.HYBRIDAPP_DIR);
                }
            }

            @Override
            public void success(Object data) {
                if (result || !AppPrefs.getNeedUnzip(getAppId())) {

                    // A non-blank URL in user prefs wins; otherwise "/cloud-office/index.html" is
                    // appended to the configured server URL.
                    String s = StringUtils.isBlank(UserPrefs.getCloudofficeHybridAppUrl()) ? String.format
                            ("%s/cloud-office/index.html", MelvenixConfiguration
                                    .getXtHttpUrl()) : UserPrefs.getCloudofficeHybridAppUrl();
                    webview.loadUrl(s);
                    // Cleared only after a load, so later calls skip the copy unless the zip file
                    // is missing.
                    AppPrefs.setNeedUnzip(false, getAppId());
                }

            }

            @Override
            public void fail(Object data, AbsException exception) {

            }
        }, getContext());
    }

    /**
     * Without a control the fragment has no animator, and loadContentH5 can then load only when
     * the init animation is disabled.
     */
    public static WorkBenchFragment newInstance(IV9AnimatorControl control) {
        WorkBenchFragment fragment = new WorkBenchFragment();

        if (control != null) {
            fragment.mV9AnimatorControl = control;
            fragment.mV9AnimatorControl.setListener(fragment.mV9AnimatorListener);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates whichever layout getLayoutId selects for the current webview engine.
        View contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view and its title bar are set up before the path handlers are registered.
        initView(view);
        initHandler();
    }

    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        initTitleBar(view);
        iJs.setTitleBarStyleChangeListener(this);
        // The page-finished callback provides the webview half of the readiness check.
        BridgeUtil.initLightAppWebView(webview, new ILightAppListener() {
            @Override
            public void onPageStarted(Object view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(Object view, String url) {
                bWebViewInit = true;
            }
        });
        // Paired with the unregister in onDestroyView, so bus events reach the page only while the
        // view exists.
        BusProvider.getInstance().register(mBusClient);
        // When this preference is false, nothing loads here and the public loadContentH5 must be
        // called from elsewhere.
        if (UserPrefs.getReleatedPersonsCircle()) {
            loadContentH5();
        }

    }

    /**
     * Registers three handlers with HandlerManager. Requests under "yzjpublic" come from assets,
     * while VIRTUAL_PATH_CLOUDOFFICE maps to localAppPath for both the local-package handler and
     * the home-page handler. The asset handler is created new each time; the other two come from
     * getInstance.
     */
    private void initHandler() {
        //注册公共资源的相对路径
        ResourceBuilder assetsResourceBuilder = new ResourceBuilder();
        assetsResourceBuilder.setPathInAndroidLocation("yzjpublic");//相对于 本地路径 assets 的路径
        assetsResourceBuilder.setUrlVirtualPath("yzjpublic"); // http 请求中的虚拟路径
        AssetPathHanlder assetPathHanlder = new AssetPathHanlder(getContext());
        assetPathHanlder.setBuilder(assetsResourceBuilder);
        HandlerManager.getInstance(getContext()).register(assetPathHanlder);

        // 注册离线包
        ResourceBuilder sdCardBuilder = new ResourceBuilder();
        sdCardBuilder.setPathInAndroidLocation(localAppPath);//本地离线包路径
        sdCardBuilder.setUrlVirtualPath(WebAppConstant.VIRTUAL_PATH_CLOUDOFFICE); // http 请求中的虚拟路径
        SdCardPathHanlder sdCardPathHanlder = SdCardPathHanlder.getInstance(getContext());
        sdCardPathHanlder.setBuilder(sdCardBuilder);
        HandlerManager.getInstance(getContext()).register(sdCardPathHanlder);

        //注册首页离线包
        ResourceBuilder resourceBuilder = new ResourceBuilder();
        resourceBuilder.setPathInAndroidLocation(localAppPath);//本地离线包路径
        resourceBuilder.setUrlVirtualPath(WebAppConstant.VIRTUAL_PATH_CLOUDOFFICE); // http 请求中的虚拟路径

        HomePagePathHanlder homePagePathHanlder = HomePagePathHanlder.getInstance(getContext());
        homePagePathHanlder.setBuilder(resourceBuilder);
        HandlerManager.getInstance(getContext()).register(homePagePathHanlder);
    }

    private void initTitleBar(View contentView) {
        mTitleBar = (TitleBar) contentView.findViewById(R.id.titlebar);
        // The title string resource is formatted with the current user's name and the app name.
        String title = String.format(AndroidUtils.s(R.string.work_bench_title), Me.get().name,
                AndroidUtils.s(com.melvenix.lib.R.string.app_name));
        mTitleBar.setTopTitle(title);
        // Starts in style 0, matching the initial mTitleBarStyle.
        setTopTitleStyle(0);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The right title button opens XtApplicationActivity.
                intent.setClass(getActivity(), XtApplicationActivity.class);
                startActivity(intent);
            }
        });
        mTitleBar.setLeftBtnStatus(0);
        mTitleBar.getTopLeftBtn().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on the left button replays the init animation, but only when the
                // host is HomeMainFragmentActivity; returning true consumes the press either way.
                if(getActivity() instanceof HomeMainFragmentActivity){
                    ((HomeMainFragmentActivity) getActivity()).showInitAnimationTest();
                }
                return true;
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.getInstance().unregister(mBusClient);
    }

    @Override
    public String getAppId() {
        // Must equal APP_ID; the need-unzip preference read and written in loadWorkBench is keyed
        // by this value.
        return "101091520";
    }

    @Override
    public TitleBar getIJsTitleBar() {
        return mTitleBar;
    }

    @Override
    public int getLayoutId() {

        int layout;
        // The X5 flag picks between two layouts, and the ids returned by getRootViewId,
        // getLoadingProgressBar and getWebViewId, plus R.id.titlebar, are looked up in whichever
        // one is inflated.
        if (ShellSPConfigModule.getInstance().isX5WebViewEnable()) {
            layout = R.layout.fag_work_bench_x5;
        } else {
            layout = R.layout.fag_work_bench_wk;
        }
        return layout;
    }

    @Override
    public int getRootViewId() {
        return R.id.hybrid_layout_webview;
    }

    @Override
    public int getPrograssBgColor() {
        // Defaults to guide_fc5 and can be overridden by the host activity's "prograssBarBgColor"
        // extra.
        int prograssBgColorARGB = getResources().getColor(R.color.guide_fc5);
        String prograssBgColor = getActivity().getIntent().getStringExtra("prograssBarBgColor");
        try {
            // Example: "#FF0000" parses to opaque red, while an unparsable string throws inside
            // Color.parseColor, is swallowed, and leaves the default.
            if (!StringUtils.isStickBlank(prograssBgColor)) {
                prograssBgColorARGB = Color.parseColor(prograssBgColor);
            }
        } catch (Exception ex) {
        }
        return prograssBgColorARGB;
    }

    @Override
    public int getLoadingProgressBar() {
        return R.id.hybrid_webview_progressbar;
    }

    @Override
    public int getBottomOperationLayoutId() {
        return 0;
    }

    @Override
    public int getWebViewId() {
        return R.id.hybrid_app_detaill_wv;
    }

    @Override
    public void setTitleBarTitle(String title) {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    @Override
    public void jsReady() {
        // Supplies the JS half of the readiness check in mUiHandler.
        bJsReady = true;
    }

    /**
     * Created lazily on the first share request and reused afterwards.
     */
    private WorkbenchTopTextSharePopupWindow mTopTextSharePopupWindow;
    /**
     * Fetched lazily on the UI thread in showTopTextShareDialog, separately from the local
     * variable in initHandler.
     */
    private SdCardPathHanlder sdCardPathHanlder = null;
    @Override
    public void showTopTextShareDialog(final TopTextShareData topTextShareData) {
        // Wrapped in runOnUiThread so the popup is built and shown on the UI thread whatever
        // thread invokes this method.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sdCardPathHanlder == null)
                    sdCardPathHanlder = SdCardPathHanlder.getInstance(getContext());
                if (mTopTextSharePopupWindow == null) {
                    mTopTextSharePopupWindow = new WorkbenchTopTextSharePopupWindow(getActivity(), WindowManager
                            .LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
                // The default image is resolved through the local-package handler before the image
                // source is chosen.
                InputStream inputStream = sdCardPathHanlder.handle(Uri.parse(topTextShareData.defaultImageUrl));

                // Image source order: the disk-cached file for imageUrl, then the default image
                // stream, then imageUrl resolved through the local-package handler, and finally
                // the imageUrl string itself. Example: an empty imageUrl skips the cache check and
                // uses the default stream if there is one.
                if (!TextUtils.isEmpty(topTextShareData.imageUrl)
                        && ImageLoaderUtils.isExistedInDiskCache(topTextShareData.imageUrl)) {
                    File imageFile = ImageLoaderUtils.getFileInDiskCache(topTextShareData.imageUrl);
                    if (imageFile != null && imageFile.exists()) {
                        try {
                            mTopTextSharePopupWindow.setShareImage(new FileInputStream(imageFile), topTextShareData
                                    .imageUrl);
                        } catch (FileNotFoundException e) {
                            // If the cached file cannot be opened, the error is only printed and
                            // no image is set in this call.
                            e.printStackTrace();
                        }
                    } else if (inputStream != null) {
                        mTopTextSharePopupWindow.setShareImage(inputStream, topTextShareData.defaultImageUrl);
                    } else {
                        inputStream = sdCardPathHanlder.handle(Uri.parse(topTextShareData.imageUrl));
                        if (inputStream != null) {
                            mTopTextSharePopupWindow.setShareImage(inputStream, topTextShareData.imageUrl);
                        } else
                            mTopTextSharePopupWindow.setShareImage(topTextShareData.imageUrl);
                    }
                } else if (inputStream != null) {
                    mTopTextSharePopupWindow.setShareImage(inputStream, topTextShareData.defaultImageUrl);
                } else {
                    inputStream = sdCardPathHanlder.handle(Uri.parse(topTextShareData.imageUrl));
                    if (inputStream != null) {
                        mTopTextSharePopupWindow.setShareImage(inputStream, topTextShareData.imageUrl);
                    } else
                        mTopTextSharePopupWindow.setShareImage(topTextShareData.imageUrl);
                }
                mTopTextSharePopupWindow.setShareTextData(topTextShareData);
                // The "from" label is the resource prefix followed by the current title bar text.
                mTopTextSharePopupWindow.setShareFrom(AndroidUtils.s(R.string.top_text_share_from) + mTitleBar.getTopTitle());
                mTopTextSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });

                // Shown only when not already visible, so repeated requests update the existing
                // popup's contents without showing it again.
                if (!mTopTextSharePopupWindow.isShowing()) {
                    mTopTextSharePopupWindow.showAtLocation(mTitleBar, Gravity.TOP | Gravity.LEFT, 0, 0);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open share popup and consumes the press; otherwise the base class
        // decides.
        if (mTopTextSharePopupWindow != null && mTopTextSharePopupWindow.isShowing()) {
            mTopTextSharePopupWindow.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Holds 0, 1 or 2 and starts at 0; changeTitleBarStyle reads the old value before replacing
     * it.
     */
    private int mTitleBarStyle = 0;

    @Override
    public void changeTitleBarStyle(int style) {
        final int oldStyle = mTitleBarStyle;
        mTitleBarStyle = style;

        // Color.WHITE is opaque white and 0xFFFFFF is white with zero alpha. Values other than 0,
        // 1 or 2 keep these defaults and a null listener.
        int startColor = Color.WHITE;
        int endColor = 0xFFFFFF;
        Animator.AnimatorListener animatorListener = null;
        switch (mTitleBarStyle) {
            case 0:
                // Style 0 restores visibility only if the bar was fully hidden, then fades the
                // background from opaque to transparent.
                if (mTitleBar.getAlpha() == 0) {
                    mTitleBar.setAlpha(1.0f);
                }
                startColor = Color.WHITE;
                endColor = 0xFFFFFF;
                animatorListener = new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The animation ends 250 ms later, and setTopTitleStyle calls getString,
                        // which needs the fragment attached, hence the isAdded check.
                        if (isAdded())
                            setTopTitleStyle(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                };
                break;
            case 1:
                // Style 1 always makes the bar visible and fades the background from transparent
                // to opaque white.
                mTitleBar.setAlpha(1.0f);
                startColor = 0xFFFFFF;
                endColor = Color.WHITE;
                animatorListener = new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isAdded())
                            setTopTitleStyle(1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                };
                break;
            case 2:
                // Style 2 hides the bar by alpha and skips the animation.
                mTitleBar.setAlpha(0);
                return;
        }

        // The animator has no target object; ArgbEvaluator blends each channel, so halfway between
        // 0xFFFFFFFF and 0x00FFFFFF the alpha is about 0x80 with RGB unchanged.
        ValueAnimator colorAnim = ObjectAnimator.ofInt(new int[]{startColor, endColor});
        colorAnim.setDuration(250);
        colorAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame's blended color is applied to the title bar background.
                int value = (int) animation.getAnimatedValue();
                mTitleBar.setTitlebarBackground(value);
            }
        });
        colorAnim.addListener(animatorListener);
        // 从隐藏状态切换时不播放渐变动画
        if (oldStyle != 2) {
            colorAnim.start();
        }
    }

    /**
     * Applies title text, button colors and the right icon for style 0 or 1; any other value
     * changes nothing.
     */
    private void setTopTitleStyle(int style) {
        switch (style) {
            case 0:
                mTitleBar.setTopTextColor(com.melvenix.lib.R.color.fc6);
                mTitleBar.setRightBtnTextColor(com.melvenix.lib.R.color.fc6);
                mTitleBar.setLeftBtnTextColor(R.color.transparent);
                mTitleBar.setRightBtnIconAndTextIconLeft(R.drawable.app_btn_more_press2, getString(R.string
                        .search_common_tips_app), 0, 0);
                break;
            case 1:
                mTitleBar.setTopTextColor(R.color.fc1);
                mTitleBar.setRightBtnTextColor(R.color.fc1);
                mTitleBar.setLeftBtnTextColor(R.color.fc1);
                mTitleBar.setRightBtnIconAndTextIconLeft(R.drawable.app_btn_more_normal, getString(R.string
                        .search_common_tips_app), 0, 0);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (webview != null) {
            // The page receives a disappear event when the fragment is hidden and an appear event
            // when it is shown again.
            String rest = String.format(WebAppConstant.TRIGGER_EVENT_JS_FORMAT, hidden ? WebAppConstant
                    .TRIGGER_DISAPPEAR : WebAppConstant.TRIGGER_APPEAR, null);
            webview.loadUrl(rest);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HybridAppActivity.REQ_CODE_LIGHTAPP_JUMP) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    try {
                        // Only a RESULT_OK result for REQ_CODE_LIGHTAPP_JUMP that carries
                        // light_app_id is forwarded. The page receives it as {"appID": id}, and
                        // JSON errors are only logged.
                        if (webview != null && data != null && data.hasExtra("light_app_id")) {
                            String appId = data.getStringExtra("light_app_id");
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("appID", appId);
                            webview.loadUrl(String.format(WebAppConstant.TRIGGER_EVENT_JS_FORMAT, WebAppConstant
                                    .TRIGGER_APPBACK, jsonObject.toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void loadContentH5() {
        // With the init animation disabled the page loads at once; otherwise loading waits for the
        // control's role selection, and without a control nothing loads.
        if (!AppPrefs.getEnabledV9InitAnim()) {
            loadWorkBench();
        } else {
            if (mV9AnimatorControl != null)
                mV9AnimatorControl.startAnimate();
        }

    }

    /**
     * Registered on the event bus only between initView and onDestroyView, and forwards each
     * CloudWorkUpdateEvent's JSON to the page as a card-update event.
     */
    private class BusClient {
        @Subscribe
        public void onEvent(CloudWorkUpdateEvent event) {
            if (webview != null) {
                String rest = String.format(WebAppConstant.TRIGGER_EVENT_JS_FORMAT, WebAppConstant
                        .TRIGGER_CARDUPDATE, event.getJsonObject());
                webview.loadUrl(rest);
            }
        }
    }
}
