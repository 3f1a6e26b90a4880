package com.dornemex.xuntong.lightapp.runtime.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.Zensavan.DownloadVoiceOperation;
import com.Zensavan.PauseVoiceOperation;
import com.Zensavan.PlayVoiceOperation;
import com.Zensavan.StartRecordOperation;
import com.Zensavan.StopRecordOperation;
import com.Zensavan.StopVoiceOperation;
import com.Zensavan.UploadVoiceOperation;
import com.google.gson.Gson;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager;
import com.galvonex.location.LocationType;
import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.activity.MultiImageChooseActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.android.ui.fragment.WorkBenchFragment;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.domain.ImageUrl;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.PersonOperationsUtil;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.message.AppAddToUserRequest;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.model.JsRequestData;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.support.net.state.NetworkStateReceiver;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.CollectionContactActivity;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
import com.dornemex.eas.eclite.ui.PersonInfoActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.login.ECSelectCompanyActivity;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.mcloud.AppPersonIsAuthRequest;
import com.dornemex.emp.net.message.mcloud.AppPersonIsAuthResponse;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.common.WebAppConstant;
import com.dornemex.xuntong.lightapp.runtime.operation.SignOperation;
import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;
import com.dornemex.xuntong.lightapp.runtime.view.HybridAppActivity;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;
import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.activity.KdFileMainActivity;
import com.zenleMex.checkin.activity.MobileCheckInFeedbackActivity;
import com.zenleMex.checkin.activity.SelectLocationActivity;
import com.zenleMex.checkin.domain.KDLocation;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.domain.MediaMessage;
import com.zenleMex.checkin.model.RecMessageItem;
import com.zenleMex.checkin.location.GetNearAddRessManager;
import com.zenleMex.checkin.util.DeviceUtil;
import com.zenleMex.checkin.util.SharedUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * JS桥接口的实现: ProcessUrlUtil 按方法名反射调用. 应用中有对应功能的接口交给对应的操作类或界面,
 * 其余接口以桥的错误响应回复.
 */
public class JsImpl implements Js {

    /**
     * Each bridge method either fills the response and returns, so the caller replies at once, or
     * calls asyn() and replies later through asynloadResult. Never do both for one call.
     */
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

    // 打开界面取结果的接口: 请求码, 等待结果的一次调用
    private static final int REQ_SELECT_PERSON = 0x5101;
    private static final int REQ_SELECT_DEPT = 0x5102;
    private static final int REQ_SCAN_QRCODE = 0x5103;
    private static final int REQ_SELECT_PIC = 0x5104;
    private static final int REQ_SELECT_FILE = 0x5105;
    private static final int REQ_SELECT_LOCATION = 0x5106;
    /**
     * Only one call waits for a result at a time. A second startForResult replaces the first, and
     * the first then never gets a reply.
     */
    private int pendingCode;
    private LightAppNativeRequest pendingRequest;
    private LightAppNativeResponse pendingResponse;

    /** defback 的调用: 设置后返回键交给页面 */
    private LightAppNativeRequest defbackRequest;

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
        // The sign operation sees every activity result before the pending check, whatever the
        // request code.
        if (signOperation != null) {
            signOperation.onActivityResult(requestCode, resultCode, data);
        }
        if (pendingRequest == null || requestCode != pendingCode) {
            return;
        }
        LightAppNativeRequest request = pendingRequest;
        LightAppNativeResponse response = pendingResponse;
        // Cleared before answering, so a second result with the same code finds nothing pending
        // and is ignored.
        pendingRequest = null;
        pendingResponse = null;
        // Any result other than RESULT_OK, including leaving with back, answers with the cancel
        // error.
        if (resultCode != Activity.RESULT_OK) {
            answerError(request, response, "用户取消操作");
            return;
        }
        try {
            JSONObject result = new JSONObject();
            switch (requestCode) {
                case REQ_SELECT_PERSON:
                    // selectPerson, selectPersons and selectOrg all use this code, so all three
                    // answer with "persons".
                    result.put("persons", personsJson(selectedPersons(data)));
                    break;
                case REQ_SELECT_DEPT:
                    result.put("depts", deptsJson(selectedPersons(data)));
                    break;
                case REQ_SCAN_QRCODE:
                    result.put("qrcode_str", data == null ? null : data.getStringExtra("qrcode_string_data"));
                    break;
                case REQ_SELECT_PIC:
                    JSONArray pics = new JSONArray();
                    Object chosen = data == null ? null : data.getSerializableExtra("result");
                    if (chosen instanceof List) {
                        for (Object image : (List<?>) chosen) {
                            // Each chosen item must be an ImageUrl. Its thumbnail URL is what the
                            // page gets as a local id.
                            pics.put(((ImageUrl) image).getThumbUrl());
                        }
                    }
                    result.put("localIds", pics);
                    break;
                case REQ_SELECT_FILE:
                    JSONArray files = new JSONArray();
                    Object fileList = data == null ? null : data.getSerializableExtra("fileList");
                    if (fileList instanceof List) {
                        for (Object file : (List<?>) fileList) {
                            files.put(new JSONObject(((KdFileInfo) file).toJson()));
                        }
                    }
                    result.put("files", files);
                    break;
                case REQ_SELECT_LOCATION:
                    // The picked place comes through IntentExtraData, not the intent, and is
                    // cleared once read.
                    result = place((KDLocation) IntentExtraData.getInstance().getExtra());
                    IntentExtraData.getInstance().clear();
                    break;
                default:
                    break;
            }
            // An unknown code still replies success, with an empty object.
            answer(request, response, result);
        } catch (JSONException e) {
            answerError(request, response, e.getMessage());
        }
    }

    /**
     * 宿主界面的返回键: 页面用 defback 接管返回时回复页面并返回true
     */
    public boolean onBackPressed() {
        // No defback is in force, so the host handles the back key itself.
        if (defbackRequest == null) {
            return false;
        }
        // Each back press sends a fresh empty success reply to the same saved defback request.
        iJs.getIjsWebView().asynloadResult(defbackRequest, new LightAppNativeResponse(), true);
        return true;
    }

    /** 选人界面的结果: 确认返回人员id(已缓存), 其他关闭方式经 IntentExtraData 返回所选人员 */
    private List<PersonDetail> selectedPersons(Intent data) {
        List<PersonDetail> persons = new ArrayList<PersonDetail>();
        // Ids in the intent win over IntentExtraData. Ids missing from the person cache are
        // skipped, so the list can be shorter than the selection.
        List<String> ids = data == null ? null : data.getStringArrayListExtra("intent_selected_from");
        if (ids != null) {
            for (String id : ids) {
                PersonDetail person = Cache.getPersonDetail(id);
                if (person != null) {
                    persons.add(person);
                }
            }
        } else if (IntentExtraData.getInstance().getExtra() instanceof List) {
            for (Object person : (List<?>) IntentExtraData.getInstance().getExtra()) {
                persons.add((PersonDetail) person);
            }
        }
        // Cleared on both paths so that a later picker does not read this list.
        IntentExtraData.getInstance().clear();
        return persons;
    }

    private static JSONArray personsJson(List<PersonDetail> persons) throws JSONException {
        JSONArray array = new JSONArray();
        for (PersonDetail person : persons) {
            JSONObject json = new JSONObject();
            json.put("personId", person.id);
            json.put("openId", person.oid);
            json.put("name", person.name);
            json.put("photoUrl", person.photoUrl);
            json.put("department", person.department);
            json.put("orgId", person.orgId);
            json.put("jobTitle", person.jobTitle);
            array.put(json);
        }
        return array;
    }

    private static JSONArray deptsJson(List<PersonDetail> persons) throws JSONException {
        // Keyed by orgId in first-seen order. Persons in A, B, A give two depts, A then B, each
        // named by the first person's department. Blank orgIds are skipped.
        Map<String, String> depts = new LinkedHashMap<String, String>();
        for (PersonDetail person : persons) {
            if (!StringUtils.isStickBlank(person.orgId) && !depts.containsKey(person.orgId)) {
                depts.put(person.orgId, person.department);
            }
        }
        JSONArray array = new JSONArray();
        for (Map.Entry<String, String> dept : depts.entrySet()) {
            JSONObject json = new JSONObject();
            json.put("orgId", dept.getKey());
            json.put("name", dept.getValue());
            array.put(json);
        }
        return array;
    }

    private Intent orgPicker() {
        Intent intent = new Intent(iJs.getIJsActivity(), NavOrgNewActivity.class);
        intent.putExtra("intent_is_from_person_select", true);
        return intent;
    }

    private Intent imageChooser(LightAppNativeRequest request) {
        Intent intent = new Intent(iJs.getIJsActivity(), MultiImageChooseActivity.class);
        // Picker limit taken from "count"; 1 when params or the key is missing.
        intent.putExtra("max", request.getParams() == null ? 1 : request.getParams().optInt("count", 1));
        return intent;
    }

    /**
     * Only latitude and longitude; place() adds the address fields on top.
     */
    private static JSONObject location(Location location) {
        JSONObject data = new JSONObject();
        try {
            data.put("latitude", location.getLatitude());
            data.put("longitude", location.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /** 地点: 经纬度和地址 */
    private static JSONObject place(KDLocation location) {
        // KDLocation is a Location, so the place starts from its coordinates.
        JSONObject data = location(location);
        try {
            data.put("name", location.getFeatureName());
            data.put("address", location.getAddress());
            data.put("province", location.getProvince());
            data.put("city", location.getCity());
            data.put("district", location.getDistrict());
            data.put("street", location.getStreet());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /** 下载图片(应用的图片加载), 回复地址和本地路径 */
    private void downloadImage(final String url, final LightAppNativeRequest request, final LightAppNativeResponse response) {
        // asyn() first, because the reply comes later from the image loader callback.
        asyn();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Started on the UI thread.
                ImageLoaderUtils.downloadOnly(iJs.getIJsContext(), url, new ImageLoaderUtils.ILoadBitmapListener() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        File file = ImageLoaderUtils.getFileInDiskCache(url);
                        JSONObject data = new JSONObject();
                        try {
                            data.put("url", url);
                            // "" when the downloaded image is not found in the disk cache.
                            data.put("localPath", file == null ? "" : file.getAbsolutePath());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        answer(request, response, data);
                    }

                    @Override
                    public void onError(String error) {
                        answerError(request, response, error);
                    }
                });
            }
        });
    }

    private void startScreen(final Intent intent) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                iJs.startIjsActivity(intent);
            }
        });
    }

    /** 打开界面取结果, 结果到时(onActivityResult)回复页面 */
    private void startForResult(final Intent intent, final int requestCode, LightAppNativeRequest request,
                                LightAppNativeResponse response) {
        // Saved before launching, so a result can never arrive with nothing pending.
        pendingCode = requestCode;
        pendingRequest = request;
        pendingResponse = response;
        asyn();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // 宿主为Fragment时结果回到Fragment, 由它交给这里
                if (iJs instanceof Fragment) {
                    ((Fragment) iJs).startActivityForResult(intent, requestCode);
                } else {
                    iJs.getIJsActivity().startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    /** 在标题栏上执行; 宿主没有标题栏时回复桥的错误 */
    private boolean titleBarRun(LightAppNativeRequest request, LightAppNativeResponse response, Runnable runnable) {
        // The error reaches the page only through the immediate reply, so asyn() must not have run
        // before this check. The false result is not used by callers.
        if (iJs.getIJsTitleBar() == null) {
            unsupported(request, response);
            return false;
        }
        runOnUi(runnable);
        return true;
    }

    /** 异步回复页面 */
    private void answer(LightAppNativeRequest request, LightAppNativeResponse response, JSONObject data) {
        // Resets success in case the response was failed earlier.
        response.setSuccess(true);
        response.setData(data);
        iJs.getIjsWebView().asynloadResult(request, response, true);
    }

    private void answerError(LightAppNativeRequest request, LightAppNativeResponse response, String error) {
        // -1 is the code for every error this class reports; fail() itself leaves the code
        // unchanged.
        response.setErrorCode(-1);
        response.fail(error);
        iJs.getIjsWebView().asynloadResult(request, response, true);
    }

    /** 应用中没有对应功能的接口 */
    private void unsupported(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Only sets the response. The caller's immediate reply sends it.
        response.setErrorCode(-1);
        response.fail("不支持的接口: " + (request != null ? request.getMethod() : ""));
    }

    private void badParams(LightAppNativeResponse response) {
        response.setErrorCode(-1);
        response.fail("解析参数异常");
    }

    /** 操作自行回复(asynloadResult), WebViewClient 不再回复 */
    private void asyn() {
        // Must run before the method returns if the reply comes later. A method that neither calls
        // this nor fills the response replies success at once, even when it opens a screen.
        iJs.getIjsWebView().setAsynLoadUrl(true);
    }

    private void runOnUi(Runnable runnable) {
        iJs.getIJsActivity().runOnUiThread(runnable);
    }

    @Override
    public void request(LightAppNativeRequest request, LightAppNativeResponse response) {
        // url 服务器的接口, method, headers, data(serializer 为 json 时以JSON发送): 回复服务器返回的JSON
        final JsRequestData data = JsRequestData.parse(request.getParams());
        // Without a url nothing is sent, and the error goes back at once.
        if (StringUtils.isStickBlank(data.getUrl())) {
            badParams(response);
            return;
        }
        // Built per call from the page's data. Pairs, JSON body, headers and method all come from
        // the page.
        Request serverRequest = new Request() {
            @Override
            public void genMetaData() {
            }

            @Override
            public Pair[] getParams() {
                return data.getPairData();
            }

            @Override
            public JSONObject getPureJSON() {
                return data.getJsonData();
            }

            @Override
            public boolean isPureJSONRequestMode() {
                // Only serializer "json", in any case, sends getPureJSON; anything else sends the
                // pairs.
                return "json".equalsIgnoreCase(data.getSerializer());
            }

            @Override
            public Pair[] getHeaderParams() {
                return data.getHeader();
            }

            @Override
            public String getMethod() {
                // A blank method falls back to the Request default.
                return StringUtils.isStickBlank(data.getMethod()) ? super.getMethod() : data.getMethod();
            }
        };
        // The page's url is used as the action unchanged.
        serverRequest.setTypeAndAction(2, data.getUrl());
        asyn();
        NetInterface.doSimpleHttpRemoter(serverRequest, new OpenResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    // Replies with the server's JSON as received.
                    answer(request, response, r.getJson());
                } else {
                    answerError(request, response, r.getError());
                }
            }
        });
    }

    @Override
    public void commonRoute(LightAppNativeRequest request, LightAppNativeResponse response) {
        // url: 协议地址(WebAppConstant.getProtocolToActivity 中的界面), title 标题
        JSONObject params = request.getParams();
        String url = params == null ? null : params.optString("url", null);
        // Only urls registered in WebAppConstant.getProtocolToActivity open a screen. Past this
        // check, params is non-null.
        Class<? extends Activity> target = url == null ? null : WebAppConstant.getProtocolToActivity().get(url);
        if (target == null) {
            badParams(response);
            return;
        }
        Intent intent = new Intent(iJs.getIJsActivity(), target);
        intent.putExtra("titleName", params.optString("title", null));
        startScreen(intent);
    }

    @Override
    public void localFunction(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void selectPerson(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 通讯录选人
        Intent intent = new Intent(iJs.getIJsActivity(), CollectionContactActivity.class);
        JSONObject params = request.getParams();
        // Single choice when params or "isMulti" is missing.
        intent.putExtra("is_multiple_choice", params != null && params.optBoolean("isMulti", false));
        IntentExtraData.getInstance().putAnotherObject(Cache.getAllPersonList(null));
        startForResult(intent, REQ_SELECT_PERSON, request, response);
    }

    @Override
    public void getDeviceInfo(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject data = new JSONObject();
        try {
            data.put("deviceId", AndroidUtils.System.genDeviceID());
            data.put("deviceName", DeviceUtil.getDeviceName());
            data.put("root", DeviceUtil.isRooted());
            data.put("appVersion", AndroidUtils.System.getVersionName());
        } catch (JSONException e) {
            response.fail(e.getMessage());
            return;
        }
        response.setData(data);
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
        // At least one of appId and url is needed.
        if (StringUtils.isStickBlank(appId) && StringUtils.isStickBlank(url)) {
            badParams(response);
            return;
        }
        // This branch needs an appId. A url alone, or a host other than the workbench, goes
        // through LightAppJump.
        if (iJs instanceof WorkBenchFragment && !StringUtils.isStickBlank(appId)) {
            // 工作台打开的轻应用关闭时由工作台告诉页面(appBack)
            final Intent intent = new Intent(iJs.getIJsActivity(), HybridAppActivity.class);
            intent.putExtra(HybridAppActivity.EXTRA_APP_ID, appId);
            intent.putExtra(HybridAppActivity.EXTRA_TITLE_NAME, params.optString("appName", null));
            intent.putExtra(HybridAppActivity.EXTRA_WEBVIEW_URL_PARAM, url);
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    ((Fragment) iJs).startActivityForResult(intent, HybridAppActivity.REQ_CODE_LIGHTAPP_JUMP);
                }
            });
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // appId may be null here when only url was given.
                LightAppJump.gotoLightAppWithAppId(iJs.getIJsActivity(), appId, url);
            }
        });
    }

    @Override
    public void getPersonInfo(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Filled synchronously from the signed-in user; no server call.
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
    public void getNetworkType(LightAppNativeRequest request, LightAppNativeResponse response) throws JSONException {
        ConnectivityManager cm = (ConnectivityManager) iJs.getIJsContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        JSONObject data = new JSONObject();
        // "none" when the receiver reports no network, even if an active network exists. Types
        // other than Wi-Fi and mobile give "other".
        data.put("network_type", !NetworkStateReceiver.isNetworkAvailable() || info == null ? "none"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                : info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other");
        response.setData(data);
    }

    @Override
    public void getCurrentLatLon(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Replies come from the one-shot location callback, success or error.
        asyn();
        LocationManager.getInstance(iJs.getIJsContext()).requestLocationOnce(new YZJLocationListener() {
            @Override
            protected void onReceiveLocation(LocationType locationType, KDLocation location) {
                answer(request, response, location(location));
            }

            @Override
            public void onError(LocationType locationType, LocationErrorType errorType, String errorMsg) {
                answerError(request, response, errorMsg);
            }
        });
    }

    @Override
    public void getCurrentPosition(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 定位并取附近地址(签到的附近地址), 回复最近的一个
        asyn();
        // 定位会持续给出位置, 每个位置都再查附近地址: 只回复第一个结果
        final GetNearAddRessManager[] manager = new GetNearAddRessManager[1];
        manager[0] = new GetNearAddRessManager(iJs.getIJsContext(), new GetNearAddRessManager.GetNearCallBack() {
            private boolean answered;

            /** 第一次结果时停止查找; 已回复过时返回false */
            private boolean finish() {
                if (answered) {
                    return false;
                }
                answered = true;
                // 回调返回后再停止: 在回调里清空列表会让管理器以为服务端没有结果而转去高德查找
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        manager[0].stop();
                    }
                });
                return true;
            }

            @Override
            public void onLocationFailCallBack(int errorCode, String errorInfo, int locationType) {
                if (!finish()) {
                    return;
                }
                answerError(request, response, errorInfo);
            }

            @Override
            public void onRemoteSuccessCallBack(int totalInfoNumber, List<KDLocation> poiItemList, int locationType) {
                if (poiItemList == null || poiItemList.isEmpty()) {
                    // 服务端没有附近地址时还有高德的结果
                    return;
                }
                // Taken before finish(), which only marks the call as answered and defers the
                // stop.
                KDLocation location = poiItemList.get(0);
                if (!finish()) {
                    return;
                }
                answer(request, response, place(location));
            }

            @Override
            public void onRemoteFailCallBack(int errorCode, String errorInfo, int locationType) {
                if (!finish()) {
                    return;
                }
                answerError(request, response, errorInfo);
            }
        });
        runOnUi(new Runnable() {
            @Override
            public void run() {
                manager[0].getNearAddressByLocation();
            }
        });
    }

    @Override
    public void phoneCall(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject params = request.getParams();
        String phone = params == null ? null : params.optString("phoneNumber", null);
        if (StringUtils.isStickBlank(phone)) {
            badParams(response);
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in; nothing is called.
        startScreen(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    @Override
    public void jsReady(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (titleBarStyleChangeListener != null) {
            titleBarStyleChangeListener.jsReady();
        }
    }

    @Override
    public void close(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Replies success at once, then the host finishes.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                iJs.finishActivity();
            }
        });
    }

    @Override
    public void showOptionMenu(LightAppNativeRequest request, LightAppNativeResponse response) {
        titleBarRun(request, response, new Runnable() {
            @Override
            public void run() {
                iJs.getIJsTitleBar().setPopUpBtnStatus(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideOptionMenu(LightAppNativeRequest request, LightAppNativeResponse response) {
        titleBarRun(request, response, new Runnable() {
            @Override
            public void run() {
                iJs.getIJsTitleBar().setPopUpBtnStatus(View.GONE);
            }
        });
    }

    @Override
    public void selectLocation(LightAppNativeRequest request, LightAppNativeResponse response) {
        startForResult(new Intent(iJs.getIJsActivity(), SelectLocationActivity.class), REQ_SELECT_LOCATION, request, response);
    }

    @Override
    public void setBounce(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject params = request.getParams();
        // Bounce is on when params or "enable" is missing.
        final boolean enable = params == null || params.optBoolean("enable", true);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                iJs.getIjsWebView().getWebView().setOverScrollMode(enable ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
            }
        });
    }

    @Override
    public void setWebViewTitle(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject params = request.getParams();
        if (params == null || !params.has("title")) {
            badParams(response);
            return;
        }
        // An empty title is accepted; only a missing key fails.
        final String title = params.optString("title");
        titleBarRun(request, response, new Runnable() {
            @Override
            public void run() {
                iJs.getIJsTitleBar().setTopTitle(title);
            }
        });
    }

    @Override
    public void setWebViewTitleBar(LightAppNativeRequest request, LightAppNativeResponse response) {
        // title 标题, titleUrl 点击标题时打开的链接
        JSONObject params = request.getParams();
        if (params == null || !params.has("title")) {
            badParams(response);
            return;
        }
        final String title = params.optString("title");
        final String titleUrl = params.optString("titleUrl", null);
        titleBarRun(request, response, new Runnable() {
            @Override
            public void run() {
                TitleBar titleBar = iJs.getIJsTitleBar();
                titleBar.setTopTitle(title);
                // A blank titleUrl removes the click action from the title.
                titleBar.setTitleClickListener(StringUtils.isStickBlank(titleUrl) ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        iJs.getIjsWebView().loadUrl(titleUrl);
                    }
                });
            }
        });
    }

    @Override
    public void defback(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 之后的返回键交给页面: 每次返回都回复这次调用
        defbackRequest = request;
        asyn();
    }

    @Override
    public void createPop(LightAppNativeRequest request, LightAppNativeResponse response) {
        // items 菜单项(text, callBackId): 标题栏的更多按钮弹出菜单, 点击菜单项时回复 callBackId
        JSONObject params = request.getParams();
        final JSONArray items = params == null ? null : params.optJSONArray("items");
        // Both checks come before asyn(), so their errors go out in the immediate reply.
        if (items == null || items.length() == 0) {
            badParams(response);
            return;
        }
        if (iJs.getIJsTitleBar() == null) {
            unsupported(request, response);
            return;
        }
        asyn();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                final TitleBar titleBar = iJs.getIJsTitleBar();
                titleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);
                titleBar.setPopUpBtnStatus(View.VISIBLE);
                titleBar.setTopPopClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(iJs.getIJsActivity(), titleBar.getPopUpBtn());
                        for (int i = 0; i < items.length(); i++) {
                            // The item id is the index in items. It is used again on click to find
                            // the callBackId.
                            menu.getMenu().add(0, i, i, items.optJSONObject(i).optString("text"));
                        }
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("callBackId", items.optJSONObject(item.getItemId()).optString("callBackId"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                LightAppNativeResponse itemResponse = new LightAppNativeResponse();
                                itemResponse.setData(data);
                                // Every click answers the createPop request again, with a fresh
                                // response.
                                iJs.getIjsWebView().asynloadResult(request, itemResponse, true);
                                return true;
                            }
                        });
                        menu.show();
                    }
                });
            }
        });
    }

    @Override
    public void closePop(LightAppNativeRequest request, LightAppNativeResponse response) {
        titleBarRun(request, response, new Runnable() {
            @Override
            public void run() {
                iJs.getIJsTitleBar().setPopUpBtnStatus(View.GONE);
                // Clears the listener, so the popup button no longer opens the old menu.
                iJs.getIJsTitleBar().setTopPopClickListener(null);
            }
        });
    }

    @Override
    public void resetDefback(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 页面重新加载时由WebViewClient以(null, null)调用
        defbackRequest = null;
    }

    @Override
    public void selectPic(LightAppNativeRequest request, LightAppNativeResponse response) {
        startForResult(imageChooser(request), REQ_SELECT_PIC, request, response);
    }

    @Override
    public void previewImage(LightAppNativeRequest request, LightAppNativeResponse response) {
        // urls 图片地址, current 当前显示的地址
        JSONObject params = request.getParams();
        JSONArray urls = params == null ? null : params.optJSONArray("urls");
        if (urls == null || urls.length() == 0) {
            badParams(response);
            return;
        }
        final ArrayList<ImageInfo> images = new ArrayList<ImageInfo>();
        int current = 0;
        for (int i = 0; i < urls.length(); i++) {
            ImageInfo info = new ImageInfo();
            info.mUrl = urls.optString(i);
            info.orignalUrl = info.mUrl;
            // The "http" prefix also matches https.
            info.fromServer = info.mUrl.startsWith("http") ? 1 : 0;
            images.add(info);
            // current stays 0 without a match. With repeated URLs the last match wins.
            if (info.mUrl.equals(params.optString("current"))) {
                current = i;
            }
        }
        final int index = current;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                MultiImagesFrameActivity.actionShowImageGallery(iJs.getIJsActivity(), "", images, index);
            }
        });
    }

    @Override
    public void chat(LightAppNativeRequest request, LightAppNativeResponse response) {
        // groupId 会话, 或 openId/userId 单聊对象
        JSONObject params = request.getParams();
        if (params == null) {
            badParams(response);
            return;
        }
        String groupId = params.optString("groupId", null);
        // userId falls back to openId.
        String userId = params.optString("userId", params.optString("openId", null));
        if (StringUtils.isStickBlank(groupId) && StringUtils.isStickBlank(userId)) {
            badParams(response);
            return;
        }
        Intent intent = new Intent(iJs.getIJsActivity(), ChatActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("userId", userId);
        intent.putExtra("title", params.optString("title", null));
        // The cached person goes along only when the id is found in the cache.
        PersonDetail person = StringUtils.isStickBlank(userId) ? null : Cache.getPersonDetail(userId);
        if (person != null) {
            intent.putExtra("personDetail", person);
        }
        startScreen(intent);
    }

    @Override
    public void checkAppAuth(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject params = request.getParams();
        String appId = params == null ? null : params.optString("appId", null);
        if (StringUtils.isStickBlank(appId)) {
            badParams(response);
            return;
        }
        AppPersonIsAuthRequest authRequest = new AppPersonIsAuthRequest();
        authRequest.setAppid(appId);
        authRequest.setUserId(Me.get().id);
        asyn();
        NetInterface.doSimpleHttpRemoter(authRequest, new AppPersonIsAuthResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // An ok answer without JSON data is still treated as an error.
                if (r.isOk() && ((AppPersonIsAuthResponse) r).getJsonData() != null) {
                    answer(request, response, ((AppPersonIsAuthResponse) r).getJsonData());
                } else {
                    answerError(request, response, r.getError());
                }
            }
        });
    }

    @Override
    public void scanQRCode(LightAppNativeRequest request, LightAppNativeResponse response) {
        Intent intent = new Intent(iJs.getIJsActivity(), QrCodeCameraPreviewActivity.class);
        intent.putExtra(QrCodeCameraPreviewActivity.INTENT_IS_FROM_TYPE_KEY, QrCodeCameraPreviewActivity.IS_FROM_LIGHTAPP);
        startForResult(intent, REQ_SCAN_QRCODE, request, response);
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
        // Synchronous, so success is replied once the dialog has been asked for.
        titleBarStyleChangeListener.showTopTextShareDialog(TopTextShareData.parse(params));
    }

    @Override
    public void socialShare(LightAppNativeRequest request, LightAppNativeResponse response) {
        // url, title, content, icon(base64), appName, shareTarget(MediaMessage.SHARE_TARGET_*, 缺省为系统分享)
        JSONObject params = request.getParams();
        if (params == null || StringUtils.isStickBlank(params.optString("url"))) {
            badParams(response);
            return;
        }
        final MediaMessage mediaMessage = MediaMessage.genMediaMsgFromWeb(params.optString("url"),
                params.optString("title", null), params.optString("content", null), params.optString("icon", null),
                params.optString("appName", null));
        // -1 when shareTarget is missing.
        mediaMessage.shareTarget = params.optInt("shareTarget", -1);
        runOnUi(new Runnable() {
            @Override
            public void run() {
                new SharedUtil(iJs.getIJsActivity()).shareMediaMessage(mediaMessage, iJs.getIJsActivity());
            }
        });
    }

    @Override
    public void selectPicFileAndLocalFile() {
        // 文件选择由宿主的 selectPicFile 完成, 这里不再另开选择界面
    }

    @Override
    public void iAppRevision(LightAppNativeRequest request, LightAppNativeResponse response) {
        if (signOperation == null) {
            // One sign operation, shared with attachmentSign and fed every activity result.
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
        // fileId, fileName, fileExt, length: 打开文件预览
        JSONObject params = request.getParams();
        if (params == null || StringUtils.isStickBlank(params.optString("fileId"))) {
            badParams(response);
            return;
        }
        Intent intent = new Intent(iJs.getIJsActivity(), FilePreviewActivity.class);
        intent.putExtra("previewfile", new KdFileInfo(params));
        startScreen(intent);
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
        // asyn() before the operation, because the operation sends its own reply.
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
        JSONObject data = new JSONObject();
        try {
            data.put("os", "android");
            data.put("osVersion", Build.VERSION.RELEASE);
            data.put("sdkInt", Build.VERSION.SDK_INT);
            data.put("model", Build.MODEL);
            data.put("brand", Build.BRAND);
        } catch (JSONException e) {
            response.fail(e.getMessage());
            return;
        }
        response.setData(data);
    }

    @Override
    public void getAdminOpenId(LightAppNativeRequest request, LightAppNativeResponse response) {
        asyn();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                PersonOperationsUtil.checkIsAdmin(iJs.getIJsActivity(), new PersonOperationsUtil.Callback() {
                    @Override
                    public void onSuccess(boolean isAdmin) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("isAdmin", isAdmin);
                            // The openId goes out only for admins; others get "".
                            data.put("openId", isAdmin ? Me.get().openId : "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        answer(request, response, data);
                    }
                });
            }
        });
    }

    @Override
    public void getMessageById(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 本地缓存的一条消息
        JSONObject params = request.getParams();
        // A missing params, msgId or cached message all give the same error.
        RecMessageItem message = params == null ? null : MsgCacheItem.loadMsg(params.optString("msgId", null));
        if (message == null) {
            response.setErrorCode(-1);
            response.fail("消息不存在");
            return;
        }
        try {
            response.setData(new JSONObject(new Gson().toJson(message)));
        } catch (JSONException e) {
            response.fail(e.getMessage());
        }
    }

    @Override
    public void selectFile(LightAppNativeRequest request, LightAppNativeResponse response) {
        Intent intent = new Intent(iJs.getIJsActivity(), KdFileMainActivity.class);
        intent.putExtra("selectFileMode", true);
        intent.putExtra("wpsShare", false);
        startForResult(intent, REQ_SELECT_FILE, request, response);
    }

    @Override
    public void getExistApps(LightAppNativeRequest request, LightAppNativeResponse response) {
        XTAppChooseDaoHelper helper = new XTAppChooseDaoHelper("");
        JSONArray apps = new JSONArray();
        for (String appId : helper.queryAllAppID()) {
            PortalModel model = helper.query(appId);
            JSONObject app = new JSONObject();
            try {
                app.put("appId", appId);
                // An id with no stored model gets an empty app name.
                app.put("appName", model == null ? "" : model.getAppName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apps.put(app);
        }
        JSONObject data = new JSONObject();
        try {
            data.put("apps", apps);
        } catch (JSONException e) {
            response.fail(e.getMessage());
            return;
        }
        response.setData(data);
    }

    @Override
    public void showNavigationBar(LightAppNativeRequest request, LightAppNativeResponse response) {
        titleBarRun(request, response, new Runnable() {
            @Override
            public void run() {
                iJs.getIJsTitleBar().setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void downloadPic(LightAppNativeRequest request, LightAppNativeResponse response) {
        // url 图片地址, 或 fileId 文件id: 下载原图, 回复本地路径
        JSONObject params = request.getParams();
        String url = params == null ? null : params.optString("url", null);
        // url wins over fileId. A fileId resolves to the "big" picture URL.
        if (StringUtils.isStickBlank(url) && params != null && !StringUtils.isStickBlank(params.optString("fileId"))) {
            url = ImageLoaderUtils.getDocumentPicUrl(params.optString("fileId"), "big");
        }
        if (StringUtils.isStickBlank(url)) {
            badParams(response);
            return;
        }
        downloadImage(url, request, response);
    }

    @Override
    public void hideNavigationBar(LightAppNativeRequest request, LightAppNativeResponse response) {
        titleBarRun(request, response, new Runnable() {
            @Override
            public void run() {
                iJs.getIJsTitleBar().setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void selectPersons(LightAppNativeRequest request, LightAppNativeResponse response) {
        startForResult(new Intent(iJs.getIJsActivity(), PersonContactsSelectActivity.class), REQ_SELECT_PERSON,
                request, response);
    }

    @Override
    public void selectDepts(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 组织架构中整部门选人, 回复所选人员的部门: 组织架构的确定交给其下的选人界面, 由它返回结果
        startForResult(new Intent(iJs.getIJsActivity(), PersonContactsSelectActivity.class), REQ_SELECT_DEPT,
                request, response);
        startScreen(orgPicker());
    }

    @Override
    public void rotateUI(LightAppNativeRequest request, LightAppNativeResponse response) {
        // orientation: landscape 横屏, portrait 竖屏
        JSONObject params = request.getParams();
        if (params == null || !params.has("orientation")) {
            badParams(response);
            return;
        }
        // Any value other than "landscape" means portrait.
        final boolean landscape = "landscape".equals(params.optString("orientation"));
        runOnUi(new Runnable() {
            @Override
            public void run() {
                iJs.getIJsActivity().setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
    }

    @Override
    public void selectOrg(LightAppNativeRequest request, LightAppNativeResponse response) {
        startForResult(orgPicker(), REQ_SELECT_PERSON, request, response);
    }

    @Override
    public void selectVideoAndPic(LightAppNativeRequest request, LightAppNativeResponse response) {
        startForResult(imageChooser(request), REQ_SELECT_PIC, request, response);
    }

    @Override
    public void addCloudApp(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 服务器接受后记入本地应用列表
        JSONObject params = request.getParams();
        if (params == null || StringUtils.isStickBlank(params.optString("appId"))) {
            badParams(response);
            return;
        }
        PortalModel model = new PortalModel();
        model.setAppId(params.optString("appId"));
        model.setAppName(params.optString("appName"));
        model.setAppLogo(params.optString("appLogo"));
        AppAddToUserRequest addApp = new AppAddToUserRequest();
        addApp.setAppIds(model.getAppId());
        asyn();
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                if (r.isOk()) {
                    // Stored locally only after the server accepts the app.
                    new XTAppChooseDaoHelper("").bulkInsert(model);
                    answer(request, response, new JSONObject());
                } else {
                    answerError(request, response, r.getError());
                }
            }
        });
    }

    @Override
    public void openCloudApp(LightAppNativeRequest request, LightAppNativeResponse response) {
        gotoLightApp(request, response);
    }

    @Override
    public void getPersonDepartment(LightAppNativeRequest request, LightAppNativeResponse response) {
        // 当前用户(通讯录缓存)的部门
        PersonDetail person = Cache.getPersonDetail(Me.get().id);
        if (person == null) {
            response.setErrorCode(-1);
            response.fail("人员不存在");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("orgId", person.orgId);
            data.put("department", person.department);
        } catch (JSONException e) {
            response.fail(e.getMessage());
            return;
        }
        response.setData(data);
    }

    @Override
    public void setDepartmentHeader(LightAppNativeRequest request, LightAppNativeResponse response) {
        unsupported(request, response);
    }

    @Override
    public void personInfo(LightAppNativeRequest request, LightAppNativeResponse response) {
        JSONObject params = request.getParams();
        String userId = params == null ? null : params.optString("userId", null);
        String openId = params == null ? null : params.optString("openId", null);
        if (StringUtils.isStickBlank(userId) && StringUtils.isStickBlank(openId)) {
            badParams(response);
            return;
        }
        Intent intent = new Intent(iJs.getIJsActivity(), PersonInfoActivity.class);
        // userId wins. An openId works only if the person is in the contact cache.
        if (StringUtils.isStickBlank(userId)) {
            // 按 openId 在通讯录缓存中找人
            PersonDetail person = null;
            for (PersonDetail cached : Cache.getAllPersonList(null)) {
                if (openId.equals(cached.oid)) {
                    person = cached;
                    break;
                }
            }
            if (person == null) {
                response.setErrorCode(-1);
                response.fail("人员不存在");
                return;
            }
            intent.putExtra("personDetail", person);
        } else {
            intent.putExtra("userId", userId);
        }
        startScreen(intent);
    }

    @Override
    public void gotoChat(LightAppNativeRequest request, LightAppNativeResponse response) {
        chat(request, response);
    }

    @Override
    public void switchCompany(LightAppNativeRequest request, LightAppNativeResponse response) {
        startScreen(new Intent(iJs.getIJsActivity(), ECSelectCompanyActivity.class));
    }

    @Override
    public void gotoMyFile(LightAppNativeRequest request, LightAppNativeResponse response) {
        startScreen(new Intent(iJs.getIJsActivity(), MyFileActivity.class));
    }

    @Override
    public void fetchAvatar(LightAppNativeRequest request, LightAppNativeResponse response) {
        // personId/openId 的头像: 下载后回复地址和本地路径
        JSONObject params = request.getParams();
        String userId = params == null ? null : params.optString("userId", params.optString("openId", null));
        PersonDetail person = StringUtils.isStickBlank(userId) ? null : Cache.getPersonDetail(userId);
        // person may be null here. A blank URL answers the error synchronously.
        String url = ImageLoaderUtils.getPersonAvatar(person);
        if (StringUtils.isStickBlank(url)) {
            response.setErrorCode(-1);
            response.fail("没有头像");
            return;
        }
        downloadImage(url, request, response);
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
        // 公众号: 打开公众号的会话
        JSONObject params = request.getParams();
        // pid falls back to appId.
        final String pid = params == null ? null : params.optString("pid", params.optString("appId", null));
        if (StringUtils.isStickBlank(pid)) {
            badParams(response);
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                AppOperationsUtil.gotoPublicChatActivity(iJs.getIJsActivity(), pid, AppOperationsUtil.TYPE_CHAT, null);
            }
        });
    }

    @Override
    public void changeNavBarStyle(LightAppNativeRequest request, LightAppNativeResponse response) {
        // style: 0 透明, 1 白底, 2 隐藏
        JSONObject params = request.getParams();
        if (params == null || !params.has("style")) {
            badParams(response);
            return;
        }
        final int style = params.optInt("style");
        // Without a listener, the host's own title bar is styled here. With one, every style is
        // passed to the listener.
        if (titleBarStyleChangeListener == null) {
            // 网页界面自己的标题栏
            titleBarRun(request, response, new Runnable() {
                @Override
                public void run() {
                    TitleBar titleBar = iJs.getIJsTitleBar();
                    // Styles other than 0, 1 and 2 only make the bar visible.
                    titleBar.setVisibility(style == 2 ? View.GONE : View.VISIBLE);
                    if (style == 0) {
                        titleBar.setTitlebarBackground(Color.TRANSPARENT);
                    } else if (style == 1) {
                        titleBar.setTitleBgARGBColorAndStyle(Color.WHITE, true, true);
                    }
                }
            });
            return;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                titleBarStyleChangeListener.changeTitleBarStyle(style);
            }
        });
    }

    @Override
    public void startSignFeedback(LightAppNativeRequest request, LightAppNativeResponse response) {
        // feedbackType(LATE 迟到/早退), signId 签到记录
        JSONObject params = request.getParams();
        if (params == null || StringUtils.isStickBlank(params.optString("signId"))) {
            badParams(response);
            return;
        }
        final String feedbackType = params.optString("feedbackType");
        final String signId = params.optString("signId");
        runOnUi(new Runnable() {
            @Override
            public void run() {
                MobileCheckInFeedbackActivity.start(iJs.getIJsActivity(), feedbackType, signId);
            }
        });
    }

    @Override
    public void attachmentSign(LightAppNativeRequest request, LightAppNativeResponse response) {
        // Same operation and reply path as iAppRevision.
        iAppRevision(request, response);
    }
}
