package com.dornemex.xuntong.lightapp.runtime.js;

import android.content.Intent;

import com.Zensavan.DownloadVoiceOperation;
import com.Zensavan.PauseVoiceOperation;
import com.Zensavan.PlayVoiceOperation;
import com.Zensavan.StartRecordOperation;
import com.Zensavan.StopRecordOperation;
import com.Zensavan.StopVoiceOperation;
import com.Zensavan.UploadVoiceOperation;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.operation.SignOperation;
import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS桥接口的实现: ProcessUrlUtil 按方法名反射调用. 应用中有对应功能的接口交给对应的操作类或界面,
 * 其余接口以桥的错误响应回复.
 */
public class JsImpl implements Js {

    private final IJsUtils iJs;
    private TitleBarStyleChangeListener titleBarStyleChangeListener;

    // 操作对象在语音服务中以弱引用登记, 由这里持有, 每种一个
    private StartRecordOperation startRecordOperation;
    private StopRecordOperation stopRecordOperation;
    private PlayVoiceOperation playVoiceOperation;
    private PauseVoiceOperation pauseVoiceOperation;
    private StopVoiceOperation stopVoiceOperation;
    private UploadVoiceOperation uploadVoiceOperation;
    private DownloadVoiceOperation downloadVoiceOperation;
    private SignOperation signOperation;

    public JsImpl(IJsUtils iJs) {
        this.iJs = iJs;
    }

    public void setTitleBarStyleChangeListener(TitleBarStyleChangeListener listener) {
        this.titleBarStyleChangeListener = listener;
    }

    /**
     * 宿主界面的activity结果交给等待结果的操作
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (signOperation != null) {
            signOperation.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 应用中没有对应功能的接口 */
    private void unsupported(LightAppNativeRequest request, LightAppNativeResponse response) {
        response.setErrorCode(-1);
        response.fail("不支持的接口: " + (request != null ? request.getMethod() : ""));
    }

    private void badParams(LightAppNativeResponse response) {
        response.setErrorCode(-1);
        response.fail("解析参数异常");
    }

    /** 操作自行回复(asynloadResult), WebViewClient 不再回复 */
    private void asyn() {
        iJs.getIjsWebView().setAsynLoadUrl(true);
    }

    private void runOnUi(Runnable runnable) {
        iJs.getIJsActivity().runOnUiThread(runnable);
    }

    @Override
    public void request(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void commonRoute(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void localFunction(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectPerson(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void getDeviceInfo(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void gotoLightApp(LightAppNativeRequest request, LightAppNativeResponse response) {
        // params: appId 轻应用id, url 直接打开的地址(无appId时)
        JSONObject params = request.getParams();
        if (params == null) {
            badParams(response);
            return;
        }
        final String appId = params.optString("appId", null);
        final String url = params.optString("url", null);
        if (StringUtils.isStickBlank(appId) && StringUtils.isStickBlank(url)) {
            badParams(response);
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                LightAppJump.gotoLightAppWithAppId(iJs.getIJsActivity(), appId, url);
            }
        });
    }

    @Override
    public void getPersonInfo(LightAppNativeRequest request, LightAppNativeResponse response) {
        Me me = Me.get();
        JSONObject data = new JSONObject();
        try {
            data.put("openId", me.openId);
            data.put("name", me.open_name);
            data.put("photoUrl", me.open_photoUrl);
            data.put("gender", me.open_gender);
            data.put("eid", me.open_eid);
            data.put("oId", me.oId);
            data.put("companyName", me.open_companyName);
        } catch (JSONException e) {
            response.fail(e.getMessage());
            return;
        }
        response.setData(data);
    }

    @Override
    public void getNetworkType(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void getCurrentLatLon(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void getCurrentPosition(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void phoneCall(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void jsReady(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (titleBarStyleChangeListener != null) {
            titleBarStyleChangeListener.jsReady();
        }
    }

    @Override
    public void close(LightAppNativeRequest request, LightAppNativeResponse response) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                iJs.finishActivity();
            }
        });
    }

    @Override
    public void showOptionMenu(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void hideOptionMenu(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectLocation(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void setBounce(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void setWebViewTitle(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject params = request.getParams();
        if (params == null || !params.has("title")) {
            badParams(response);
            return;
        }
        final String title = params.optString("title");
        runOnUi(new Runnable() {
            @Override
            public void run() {
                iJs.setTitleBarTitle(title);
            }
        });
    }

    @Override
    public void setWebViewTitleBar(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void defback(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void createPop(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void closePop(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void resetDefback(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 页面重新加载时由WebViewClient以(null, null)调用: 本实现不保存自定义返回函数, 无需重置
        if (response != null) {
            unsupported(request, response);
        }
    }

    @Override
    public void selectPic(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void previewImage(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void chat(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void checkAppAuth(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void scanQRCode(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void share(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 工作台图文分享: 数据交给标题栏样式监听者(工作台)弹出分享窗口
        JSONObject params = request.getParams();
        if (params == null) {
            badParams(response);
            return;
        }
        if (titleBarStyleChangeListener == null) {
            unsupported(request, response);
            return;
        }
        titleBarStyleChangeListener.showTopTextShareDialog(TopTextShareData.parse(params));
    }

    @Override
    public void socialShare(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectPicFileAndLocalFile() {
        // 文件选择由宿主的 selectPicFile 完成, 这里不再另开选择界面
    }

    @Override
    public void iAppRevision(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (signOperation == null) {
            signOperation = new SignOperation(iJs);
        }
        signOperation.process(request, response);
    }

    @Override
    public void quitCompany(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void validate(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void showFile(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void closeWebView(LightAppNativeRequest request, LightAppNativeResponse response) {
        close(request, response);
    }

    @Override
    public void startRecord(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (startRecordOperation == null) {
            startRecordOperation = new StartRecordOperation(iJs.getIJsActivity(), iJs.getIjsWebView());
        }
        asyn();
        startRecordOperation.paraseData(request, response);
    }

    @Override
    public void stopRecord(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (stopRecordOperation == null) {
            stopRecordOperation = new StopRecordOperation(iJs.getIJsActivity(), iJs.getIjsWebView());
        }
        asyn();
        stopRecordOperation.paraseData(request, response);
    }

    @Override
    public void playVoice(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (playVoiceOperation == null) {
            playVoiceOperation = new PlayVoiceOperation(iJs.getIJsActivity(), iJs.getIjsWebView());
        }
        asyn();
        playVoiceOperation.paraseData(request, response);
    }

    @Override
    public void pauseVoice(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (pauseVoiceOperation == null) {
            pauseVoiceOperation = new PauseVoiceOperation(iJs.getIJsActivity(), iJs.getIjsWebView());
        }
        asyn();
        pauseVoiceOperation.paraseData(request, response);
    }

    @Override
    public void stopVoice(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (stopVoiceOperation == null) {
            stopVoiceOperation = new StopVoiceOperation(iJs.getIJsActivity(), iJs.getIjsWebView());
        }
        asyn();
        stopVoiceOperation.paraseData(request, response);
    }

    @Override
    public void uploadVoice(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (uploadVoiceOperation == null) {
            uploadVoiceOperation = new UploadVoiceOperation(iJs.getIjsWebView(), iJs.getIJsActivity());
        }
        asyn();
        uploadVoiceOperation.paraseData(request, response);
    }

    @Override
    public void downloadVoice(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (downloadVoiceOperation == null) {
            downloadVoiceOperation = new DownloadVoiceOperation(iJs.getIjsWebView());
        }
        asyn();
        downloadVoiceOperation.paraseData(request, response, iJs.getIJsContext());
    }

    @Override
    public void getPhoneOSInfo(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void getAdminOpenId(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void getMessageById(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectFile(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void getExistApps(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void showNavigationBar(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void downloadPic(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void hideNavigationBar(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectPersons(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectDepts(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void rotateUI(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectOrg(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectVideoAndPic(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void addCloudApp(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void openCloudApp(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void getPersonDepartment(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void setDepartmentHeader(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void personInfo(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void gotoChat(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void switchCompany(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void gotoMyFile(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void fetchAvatar(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void toast(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject params = request.getParams();
        if (params == null || StringUtils.isBlank(params.optString("message"))) {
            badParams(response);
            return;
        }
        final String message = params.optString("message");
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showMessage(iJs.getIJsContext(), message);
            }
        });
    }

    @Override
    public void joinBandCallback(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void gotoApp(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void changeNavBarStyle(LightAppNativeRequest request, LightAppNativeResponse response) {
        // style: 0 透明, 1 白底, 2 隐藏
        JSONObject params = request.getParams();
        if (params == null || !params.has("style")) {
            badParams(response);
            return;
        }
        if (titleBarStyleChangeListener == null) {
            unsupported(request, response);
            return;
        }
        final int style = params.optInt("style");
        runOnUi(new Runnable() {
            @Override
            public void run() {
                titleBarStyleChangeListener.changeTitleBarStyle(style);
            }
        });
    }

    @Override
    public void startSignFeedback(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void attachmentSign(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }
}
