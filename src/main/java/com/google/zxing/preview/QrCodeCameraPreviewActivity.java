/*
 * Scan screen. onResume creates a CameraManager and waits for the preview surface; initCamera then
 * opens the camera, starts a CaptureActivityHandler and runs the scan-line animation. Decoded
 * codes arrive in handleDecode and go to QrCodeScanResultManager. An image picked from the title
 * bar menu comes back in onActivityResult and goes to QrCodeScanLocalManager. onPause quits the
 * handler, cancels the animation and closes the camera, so every resume rebuilds them, and
 * hasSurface decides whether initCamera runs at once or from surfaceCreated.
 */
package com.google.zxing.preview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.AmbientLightManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.CaptureActivityHandler;
import com.google.zxing.DecodeHintType;
import com.google.zxing.InactivityTimer;
import com.google.zxing.Result;
import com.google.zxing.ScanSuccess.IQrCodeRescanCallBack;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.codephotorecognize.ICodePhotoRecognize;
import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.dailog.StatusPopUpWindow;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.glide.common.GlideImageLoader;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.baseview.impl.StatusPopWindowItem;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the camera and scans codes from the preview, or from an image chosen
 * from local storage.
 */
public class QrCodeCameraPreviewActivity extends SwipeBackActivity2 implements SurfaceHolder.Callback, ICodePhotoRecognize.View
        , IQrCodeRescanCallBack {

    /**
     * When INTENT_IS_FROM_TYPE_KEY carries this value, the title bar's pop-up menu is hidden.
     */
    public static final String IS_FROM_LIGHTAPP = "is_from_lightapp";

    /**
     * Intent extra read by initDatas into isFromType, which is then passed to the result managers.
     */
    public static final String INTENT_IS_FROM_TYPE_KEY = "intent_is_from_type_key";

    private ImageView ivScanView;
    /**
     * True from surfaceCreated until surfaceDestroyed; it keeps the camera from being opened twice
     * for one surface.
     */
    private boolean hasSurface;
    private String QRImageText;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private AmbientLightManager ambientLightManager;
    private ImageView iv_qrcode_light_open;
    private TextView tv_qrcode_light_text;
    private QrCodeForegroundPreview viewfinderView;

    private Result lastResult;
    /**
     * A result held while no handler exists, delivered later by decodeOrStoreSavedBitmap.
     */
    private Result savedResultToShow;
    private CaptureActivityHandler handler;
    private boolean isOpenFlashlight;
    private boolean isQRImage = false;
    /**
     * Starts at -1 and is handed to cancelById in onPause.
     */
    private int mJudgeTaskId = -1;
    private CameraManager cameraManager;
    private ObjectAnimator mScanLineAnimator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, or Android throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        // Runs before the views and title bar are set up, so isFromType is already known when
        // initTitleBar checks it.
        initDatas();
        setContentView(R.layout.qr_code_scan);

        initActionBar(this);
        initView();

        // No surface yet; surfaceCreated flips this when the preview surface appears.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        ambientLightManager = new AmbientLightManager(this);
    }

    /**
     * Maps the display's Surface rotation constant to degrees, for example ROTATION_90 to 90; any
     * other value leaves 0.
     */
    private int getCameraDisplayOrientation() {
        int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        return degrees;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        mTitleBar.setTopTitle(getResources().getString(R.string.scan_title));

        mTitleBar.setRightBtnStatus(View.INVISIBLE);

        //强制设为白底黑字
        mTitleBar.setBtnStyleLight(true);
        // A light-app caller gets no pop-up menu and so cannot pick a local image; any other or
        // missing from-type shows the menu.
        if (!StringUtils.isStickBlank(isFromType) && IS_FROM_LIGHTAPP.equals(isFromType)) {
            mTitleBar.setPopUpBtnStatus(View.GONE);
        } else {
            mTitleBar.setPopUpBtnStatus(View.VISIBLE);
        }

        mTitleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);

        mTitleBar.setTopPopClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTitleBar.getPopUpWindow().showwindow(mTitleBar.getPopUpBtn());
            }
        });

        // The LinkedHashMap keeps menu entries in insertion order; the only entry is the
        // local-image choice.
        LinkedHashMap<Integer, Integer> itemmap = new LinkedHashMap<Integer, Integer>();
        itemmap.put(R.string.image_from_local, null);
        mTitleBar.getPopUpWindow().setItem(this, itemmap,
                new StatusPopUpWindow.StatusPopUpWindowItemClickListener<StatusPopWindowItem>() {

                    @Override
                    public void onitemclick(StatusPopWindowItem status) {

                        mTitleBar.getPopUpWindow().dismiss();
                        int id = status.titleid;

                        switch (id) {

                            case R.string.image_from_local:
                                // The chosen image returns in onActivityResult under
                                // GOTO_CHOOSE_IMAGE.
                                openMultiImageChoose(QrCodeCameraPreviewActivity.this, GOTO_CHOOSE_IMAGE);
                                break;
                        }
                    }
                });

        mTitleBar.setActionBarBackgroundDrawableId(R.color.zx_titlebar_bg);
        mTitleBar.setSystemStatusBg(this);
    }

    private final int GOTO_CHOOSE_IMAGE = 1;

    /**
     * Without external storage it shows a toast and starts nothing. Otherwise it asks the chooser
     * for at most one image, flagged as being for QR scanning.
     */
    public static void openMultiImageChoose(Activity activity, int requestCode) {
        if (!Utils.chekSDCardExist()) {
            ToastUtils.showMessage(activity, activity.getResources().getString(R.string.no_sdcard_info), 1);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("max", 1);
        intent.putExtra("is_qr_code", true);
        intent.setClass(activity, MultiImageChooseActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initView() {
        ivScanView = (ImageView) findViewById(R.id.iv_scan_bar);
        viewfinderView = (QrCodeForegroundPreview) findViewById(R.id.viewfinder_view);

        iv_qrcode_light_open = (ImageView) findViewById(R.id.iv_qrcode_light_open);
        tv_qrcode_light_text = (TextView) findViewById(R.id.tv_qrcode_light_text);

        iv_qrcode_light_open.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap requests the opposite of the current torch state.
                doOpenFlashlight(!isOpenFlashlight);
            }
        });
    }

    /**
     * The icon and label show the action of the next tap, so after switching on they offer to
     * switch off. isOpenFlashlight changes only after setTorch returns; if setTorch throws, the
     * flag keeps its old value and a toast reports the error.
     */
    private void doOpenFlashlight(boolean isOpen) {
        try {
            if (isOpen) {
                iv_qrcode_light_open.setImageResource(R.drawable.qrcode_scan_light_close);
                tv_qrcode_light_text.setText(getResources().getString(R.string.qrcode_scan_light_close));
            } else {
                iv_qrcode_light_open.setImageResource(R.drawable.qrcode_scan_light_open);
                tv_qrcode_light_text.setText(getResources().getString(R.string.qrcode_scan_light_open));
            }
            cameraManager.setTorch(isOpen);
            TrackUtil.traceEvent(this, "scan_flashlight", isOpen ? "打开" : "关闭");
            isOpenFlashlight = isOpen;
        } catch (Exception e) {
            ToastUtils.showMessage(QrCodeCameraPreviewActivity.this, AndroidUtils.s(R.string.qrcode_scan_open_flashlight_error));
        }
    }

    private void initDatas() {
        Intent newIntent = getIntent();
        Bundle extras = newIntent.getExtras();
        if (extras != null) {
            isFromType = extras.getString(INTENT_IS_FROM_TYPE_KEY);
        }
    }

    private String isFromType;

    @Override
    protected void onResume() {
        super.onResume();

        // A new CameraManager is made on each resume because stop in onPause closed the previous
        // driver; the viewfinder gets it before anything is drawn.
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);

        // Cleared so that initCamera builds and starts a fresh CaptureActivityHandler.
        handler = null;
        lastResult = null;

        decodeFormats = null;
        characterSet = null;

        inactivityTimer.onResume();

        ambientLightManager.start(cameraManager);
        // Called last so the camera manager, timer and light manager are ready before the camera
        // opens.
        start();

    }


    @Override
    protected void onPause() {
        super.onPause();

        // The handler is quit and dropped before stop closes the camera, and onResume later builds
        // a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        ambientLightManager.stop();
        if (mScanLineAnimator != null) {
            mScanLineAnimator.cancel();
            mScanLineAnimator = null;
        }
        // With no surface, the callback added in start is still waiting; removing it stops a later
        // surfaceCreated from opening the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        stop();
        // Cancels any concurrent task registered under mJudgeTaskId.
        TaskManager.getInstance().getConcurrentEngineManager().cancelById(mJudgeTaskId, true);
    }


    @Override
    protected void onDestroy() {
        // The timer is only paused in onPause and is shut down here.
        if (inactivityTimer != null)
            inactivityTimer.shutdown();
        super.onDestroy();
    }


    private void start() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Camera preview on older Android releases needs the push-buffer type; newer releases
            // set it themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    private void stop() {
        try {
            // Failures, such as a camera that never opened, are only logged, so onPause can still
            // finish.
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "QrCodeCameraPreviewActivity.stop()");
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // openDriver needs a live surface holder, which is why this only runs once the surface
            // exists.
            cameraManager.openDriver(surfaceHolder);
            // onResume nulls the handler, so a new one is normally built and started here.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
                handler.start();
            }
            // Passes on any result saved while there was no handler; the null arguments add
            // nothing new.
            decodeOrStoreSavedBitmap(null, null);
        } catch (Exception e) {
            // Any failure to open the camera shows a toast and closes the screen, and the
            // scan-line animation is never set up.
            AndroidUtils.toastLong("打开摄像头失败");
            Log.e(getClass().getCanonicalName(), e.getMessage(), e);
            finish();
            return;
        }
        initBarLineAmimator();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceCreated may fire again, and the flag makes the camera open only once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag false, the next start waits for surfaceCreated instead of calling
        // initCamera directly.
        hasSurface = false;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void handleDecode(com.google.zxing.Result rawResult) {
        // Tells the inactivity timer the user has just scanned something.
        inactivityTimer.onActivity();
        QrCodeCameraPreviewActivity.this.lastResult = rawResult;

        // Converts the zxing result into the app's scan Result, keeping the text, the format as
        // its enum name (for example QR_CODE) and the timestamp.
        com.google.zxing.scan.Result result = new com.google.zxing.scan.Result(rawResult.getText(), rawResult.getBarcodeFormat().name(), rawResult.getTimestamp());
        // Success needs nothing here; only a failure shows a toast.
        QrCodeTaskManager.getScanResultManager(this, result, isFromType).startOperateQrCode(new IQrCodeResultCallBack() {
            @Override
            public void onResultSuccess(int operateType, Object result) {

            }

            @Override
            public void onResultFail(String messageTip) {
                ToastUtils.showMessage(QrCodeCameraPreviewActivity.this, getString(R.string.scan_fail));
            }
        });

    }

    @Override
    public void playScanAnim() {

    }

    @Override
    public void stopScanAnim() {

    }


    /**
     * Schedules restart_preview on the handler after delayMS and shows the viewfinder again at
     * once; with no handler, only the view is reset.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    private void resetStatusView() {
        viewfinderView.setVisibility(View.VISIBLE);
        lastResult = null;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public QrCodeForegroundPreview getViewfinderView() {
        return viewfinderView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GOTO_CHOOSE_IMAGE:
                    // The chooser returns a list of ImageUrl, and only the first entry is used
                    // because the chooser was limited to one image.
                    List<ImageUrl> uriList = (List<ImageUrl>) data.getExtras().get("result");
                    File imageFile = new File(uriList.get(0).getThumbUrl());
                    if (null == imageFile || !imageFile.exists()) {
                        // If the thumbnail path is not an existing file, the image is looked up in
                        // Glide's disk cache instead.
                        imageFile = GlideImageLoader.findInDiskCache(this, uriList.get(0).getThumbUrl());
                    }
                    scanQrImageFromLocal(imageFile.getAbsolutePath());
                    break;
            }
            return;
        }
    }

    private void scanQrImageFromLocal(String picPath) {

        // Both callbacks dismiss this loading dialog.
        LoadingDialog.getInstance().showLoading(this, "正在识别二维码...");
        QrCodeTaskManager.getCurrentOperType(this, QrCodeTaskManager.QRCODE_SCAN_LOCAL, picPath, isFromType)
                .startOperateQrCode(new IQrCodeResultCallBack() {
                    @Override
                    public void onResultSuccess(int operateType, Object result) {
                        LoadingDialog.getInstance().dismissLoading();
                    }

                    @Override
                    public void onResultFail(String messageTip) {
                        LoadingDialog.getInstance().dismissLoading();
                        ToastUtils.showMessage(QrCodeCameraPreviewActivity.this, "二维码识别失败");
                    }
                });

    }

    //启动scanline的动画
    private void initBarLineAmimator() {

        // With no framing rect, the scan line is hidden and no animation starts.
        Rect frame = cameraManager.getFramingRect();
        if (frame == null) {
            ivScanView.setVisibility(View.GONE);
            return;
        } else {
            ivScanView.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivScanView.getLayoutParams();
        // The line travels the frame height minus 12 px; for a frame from top 200 to bottom 700
        // that is 700 - 200 - 12 = 488.
        float toYDelta = frame.bottom - frame.top - 12;

        // The top margin puts the line's start on the frame's top edge, and translationY then
        // moves it down.
        lp.setMargins(lp.leftMargin, frame.top, lp.rightMargin, lp.bottomMargin);
        ivScanView.setLayoutParams(lp);

        // Cancels an earlier animation so only one runs after repeated initCamera calls.
        if (mScanLineAnimator != null) {
            mScanLineAnimator.cancel();
        }
        ObjectAnimator move = ObjectAnimator.ofFloat(ivScanView, "translationY", 0, toYDelta);
        mScanLineAnimator = move;
        move.setInterpolator(new AccelerateDecelerateInterpolator());

        move.setRepeatCount(ValueAnimator.INFINITE); //重复执行动画的次数
        move.setRepeatMode(ValueAnimator.RESTART); //动画重复模式
        // Each sweep takes 3000 ms and restarts from the top, with no end until onPause cancels
        // it.
        move.setDuration(3000);
        move.start();

    }

    /**
     * 有保存的扫描结果时，交给handler处理
     *
     * @param barcode 未使用
     * @param result  要处理的扫描结果，可为null
     */
    private void decodeOrStoreSavedBitmap(Bitmap barcode, Result result) {
        // Bitmap isn't used
        if (handler == null) {
            // With no handler, the result (possibly null) is kept for a later call.
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            // Cleared after sending so a result is delivered only once.
            savedResultToShow = null;
        }
    }

    @Override
    public void rescan() {
        // A rescan waits 1000 ms before the preview restarts.
        int DelayInt = 1000;
        restartPreviewAfterDelay(DelayInt);
    }
}
