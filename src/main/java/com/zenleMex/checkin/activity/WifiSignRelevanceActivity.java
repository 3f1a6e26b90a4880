/*
 * Shows a Wi-Fi point's name and SSID passed in by the launching intent. When the user taps the
 * relate button, it posts the SSID, BSSID and attendance-group id to the server. A successful
 * reply opens a confirm dialog, and confirming sends a second request carrying the SSID and
 * attendance name from that reply. Each request shows the shared loading dialog, which both its
 * success and failure callbacks dismiss, and each outcome ends in a toast or the dialog. The
 * fields read from the intent in onCreate feed both the views and the first request.
 */
package com.zenleMex.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.DialogFactory;

import org.json.JSONObject;

/**
 * Wifi考勤关联界面
 */
public class WifiSignRelevanceActivity extends SwipeBackActivity2  implements View.OnClickListener {

    private TextView tv_wifireleavance_point;
    private TextView tv_wifireleavance_ssid;
    private TextView tv_releavance_wifi;


    private String wifi_point;
    private String wifi_ssid;
    private String wifi_bssid;
    private String attendSetId;     //某个考勤组的id

    /**
     * Intent extra keys read by initDatas; a launcher must use these exact strings, or the
     * matching field stays null because Bundle.getString returns null for an absent key.
     */
    public static final String WIFIRELEVANCEATTENDSETIDKEY = "wifireleavance_attendsetidkey";
    public static final String WIFIRELEVANCEPOINTKEY = "wifireleavance_pointkey";
    public static final String WIFIRELEVANCESSIDKEY = "wifireleavance_ssidkey";
    public static final String WIFIRELEVANCEBSSIDKEY = "wifireleavance_bssidkey";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wifisignreleavance);
        initActionBar(this);
        // The order matters. The fields must be read before initViewValues copies them into the
        // views, and initViews must run before the last two steps, which would otherwise
        // dereference null view fields.
        initDatas();
        initViews();
        initViewValues();
        initViewsEvent();
    }

    /**
     * attendSetId, the point name, ssid and bssid come from the launching intent's extras.
     * getExtras() returns null when the intent has no extras, so callers must always put this key.
     */
    private void initDatas() {
        attendSetId = getIntent().getExtras().getString(WIFIRELEVANCEATTENDSETIDKEY);
        wifi_point = getIntent().getExtras().getString(WIFIRELEVANCEPOINTKEY);
        wifi_ssid = getIntent().getExtras().getString(WIFIRELEVANCESSIDKEY);
        wifi_bssid = getIntent().getExtras().getString(WIFIRELEVANCEBSSIDKEY);
    }

    private void initViews() {
        tv_wifireleavance_point = (TextView) findViewById(R.id.tv_wifireleavance_point);
        tv_wifireleavance_ssid = (TextView) findViewById(R.id.tv_wifireleavance_ssid);
        tv_releavance_wifi = (TextView) findViewById(R.id.tv_releavance_wifi);

    }

    private void initViewValues() {
        // A null point or SSID from the intent shows as empty text.
        tv_wifireleavance_point.setText(wifi_point);
        tv_wifireleavance_ssid.setText(wifi_ssid);
    }


    private void initViewsEvent() {
        // All three views get this activity as listener, but onClick acts only on the relate
        // button; taps on the point and SSID views match no case and do nothing.
        tv_wifireleavance_point.setOnClickListener(this);
        tv_wifireleavance_ssid.setOnClickListener(this);
        tv_releavance_wifi.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_releavance_wifi:
                doReleavanceWifi();
                break;
        }
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setTopTitle(R.string.ext_313);
        mTitleBar.setRightBtnStatus(View.INVISIBLE);

    }

    /**
     * 关联wifi
     */
    private void doReleavanceWifi() {
        // LoadingDialog is a singleton, so whichever callback runs below dismisses this same
        // instance.
        LoadingDialog.getInstance().showLoading(WifiSignRelevanceActivity.this,
                R.string.ext_126, true, true);
        HttpClientKDCommonPostPacket httpPacket = CommonBusinessPacket.signWifiReleavance(wifi_ssid, wifi_bssid, attendSetId);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpPacket, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

            @Override
            public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
                LoadingDialog.getInstance().dismissLoading();
                JSONObject jsonObject = packet.mJsonObject;
                try {
                    // org.json's getJSONObject throws rather than returning null when "data" is
                    // missing or not an object, so that case lands in the catch and shows the same
                    // toast_6 message; the null check itself only stops on a missing body.
                    if (jsonObject == null || jsonObject.getJSONObject("data") == null) {
                        ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_6));
                    } else {
                        // getBoolean also throws when "success" is absent, which again ends in the
                        // catch.
                        if (jsonObject.getBoolean("success")) {
                            // Each value falls back to the one from the intent when the server
                            // omits it; for example, a reply with data {} still opens the dialog
                            // with wifi_ssid and wifi_point.
                            String ssid = jsonObject.getJSONObject("data").optString("ssid", wifi_ssid);
                            String attendName = jsonObject.getJSONObject("data").optString("attendName", wifi_point);
                            showReleavanceDialog(ssid, attendName);
                        } else {
                            // A missing type defaults to 0, so only an explicit type 1 shows
                            // toast_5 and any other value shows toast_6.
                            int execptionType = jsonObject.getJSONObject("data").optInt("type", 0);
                            if (execptionType == 1) {
                                ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_5));
                            } else {
                                ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_6));
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_6));
                }
            }

            @Override
            public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException error) {
                LoadingDialog.getInstance().dismissLoading();
                ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_6));
            }
        });
    }

    private void showReleavanceDialog(final String ssid, final String attendName) {
        // The message is formatted with the wifi_ssid field, while the confirm button forwards the
        // ssid and attendName taken from the server reply; the first button's listener is empty.
        DialogFactory.showMyDialogNormal(WifiSignRelevanceActivity.this, getString(R.string.ext_314),
                String.format(getString(R.string.ext_315), wifi_ssid), getString(R.string.ext_316), new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View view) {
                    }
                }, getString(R.string.ext_317), new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View view) {
                        notifyNetworkAfterRelation(ssid, attendName);
                    }
                }, true, true);
    }

    /**
     * 通知后台更新wifi关系
     */
    private void notifyNetworkAfterRelation(String ssid,String attendName) {
        // Uses the same shared loading dialog as the first request, so both requests show the same
        // loading message.
        LoadingDialog.getInstance().showLoading(WifiSignRelevanceActivity.this,
                R.string.ext_126, true, true);
        HttpClientKDCommonPostPacket httpPacket = CommonBusinessPacket.signNotifyNetworkA(ssid,attendName);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpPacket, getApplicationContext(), new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

            @Override
            public void onSuccess(int Id, HttpClientKDCommonPostPacket packet) {
                LoadingDialog.getInstance().dismissLoading();
                JSONObject jsonObject = packet.mJsonObject;
                // With a null body the dialog is dismissed but no toast appears; a missing success
                // flag counts as false and gives toast_8, the same message as a network failure.
                if (jsonObject != null) {
                    if(jsonObject.optBoolean("success",false)){
                        ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_7));
                    }else{
                        ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_8));
                    }
                }
            }

            @Override
            public void onFail(int Id, HttpClientKDCommonPostPacket packet, AbsException error) {
                LoadingDialog.getInstance().dismissLoading();
                ToastUtils.showMessage(WifiSignRelevanceActivity.this, getString(R.string.toast_8));
            }
        });
    }

}
