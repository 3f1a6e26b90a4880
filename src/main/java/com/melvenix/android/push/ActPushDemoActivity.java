/*
 * Debug screen for the push channel: it shows how the channel is connected, retry and failure
 * details and request counters, and lets the user switch transport mode, send query commands,
 * connect, close, ping, log in and log out. onCreate fills every label from PushStatus, AppPrefs
 * and UserPrefs. After that, onConnetStatusChanged updates the labels from bus events, but only
 * while the activity sits between onResume and onPause, when it is registered. Mode values 0, 1
 * and 2 in AppPrefs map to the radio buttons websocket_group_only_round,
 * websocket_group_only_websocket and websocket_group_2.
 */
package com.melvenix.android.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.event.ConnetStatusEvent;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.DeviceTool;
import com.melvenix.client.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class ActPushDemoActivity extends SwipeBackActivity implements View.OnClickListener {

    private Activity mAct = null;
    private TextView tvConnetWay;
    private TextView tvConnetStatus;
    private TextView tvConnetRetry;
    private TextView tvConnetFailed;
    private TextView tvConnetClose;

    private TextView tvCountRound;
    private TextView tvCountWebSocket;
    private TextView tvCountWebSocketRetry;

    private ListView queryList;
    private RadioGroup mRadionGroup;
    
    
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle("WebSocket设置");
        mTitleBar.setTitleClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The hidden push_demo_layout is shown, and the tv_count_notice hint hidden,
                    // only when DeviceTool.isOnViewClickCount(v, 5, 1000) reports true for a title
                    // tap.
                    if (DeviceTool.isOnViewClickCount(v, 5, 1000)) {
                        findViewById(R.id.push_demo_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_count_notice).setVisibility(View.GONE);
                    }
                }
            });
        mTitleBar.setRightBtnText("清Log");
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<String>() {

                            @Override
                            public void success(String result) {
                            }

                            @Override
                            public void run(String result) throws AbsException {
                            }

                            @Override
                            public void fail(String result, AbsException extra) {

                            }
                        });
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so events posted while paused are not delivered; the
        // labels then keep their last values until the next event.
        BusProvider.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.unregister(this);
    }

    @Subscribe
    public void onConnetStatusChanged(ConnetStatusEvent event) {
        if (event != null) {
            // The transport text is WebSocket when connected. When disconnected, the text depends
            // on PushStatus.getRetryCount(): a count of exactly 2 selects the polling-started
            // message, and any other count, such as 1 or 3, selects the WebSocket-only reconnect
            // message.
            tvConnetWay.setText("当前连接方式：" + (PushStatus.isConneted() ? "WebSocket"
                    : (PushStatus.getRetryCount() == 2 ? "轮循启动，WebSocket重连中"
                            : "仅WebSocket重连中")));
            tvConnetStatus.setText("当前连接状态:" + (PushStatus.isConneted() ? "已连接"
                    : (PushStatus.isConneted() ? "未连接" : "连接中")));

            // A positive retry count replaces the label. Otherwise the old text is kept and its
            // "当前" (current) prefix is replaced by "上次" (last), so the label shows the previous
            // value as history. Repeated events leave it unchanged, because the prefix is already
            // gone.
            if (event.retryCount > 0) {
                tvConnetRetry.setText("当前重试次数：" + event.retryCount);
            } else {
                tvConnetRetry.setText(tvConnetRetry.getText().toString().replaceAll("当前", "上次"));
            }

            // Failure and close reasons follow the same rule: a non-null message replaces the
            // label, and null turns the existing label into a "last" entry.
            if (event.failedMsg != null) {
                tvConnetFailed.setText("当前失败原因：" + event.failedMsg);
            } else {
                tvConnetFailed.setText(tvConnetFailed.getText().toString().replaceAll("当前", "上次"));
            }

            if (event.closeMsg != null) {
                tvConnetClose.setText("当前关闭原因：" + event.closeMsg);
            } else {
                tvConnetClose.setText(tvConnetClose.getText().toString().replaceAll("当前", "上次"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_push_demo);
        mAct = this;
        tvConnetWay = (TextView) findViewById(R.id.tv_connet_way);
        tvConnetStatus = (TextView) findViewById(R.id.tv_connet_status);
        tvConnetRetry = (TextView) findViewById(R.id.tv_connet_retry);
        tvConnetFailed = (TextView) findViewById(R.id.tv_connet_failed);
        tvConnetClose = (TextView) findViewById(R.id.tv_connet_close);
        // The same transport and status texts as the event handler, computed once from PushStatus
        // so the screen is filled before any event arrives.
        tvConnetWay.setText("当前连接方式：" + (PushStatus.isConneted() ? "WebSocket"
                : (PushStatus.getRetryCount() == 2 ? "轮循启动，WebSocket重连中"
                        : "仅WebSocket重连中")));
        tvConnetStatus.setText("当前连接状态:" + (PushStatus.isConneted() ? "已连接"
                : (PushStatus.isConneted() ? "未连接" : "连接中")));
        tvConnetRetry.setText("当前重试次数：" + PushStatus.getRetryCount());
        tvConnetFailed.setText("当前失败原因：");
        tvConnetClose.setText("当前关闭原因：");

        tvCountRound = (TextView) findViewById(R.id.tv_count_round);
        tvCountWebSocket = (TextView) findViewById(R.id.tv_count_websocket);
        tvCountWebSocketRetry = (TextView) findViewById(R.id.tv_count_websocket_retry);
        // In mode 2 both counters come from getRequestCountBy2(2, …), with false for polling and
        // true for WebSocket. In every other mode they come from getRequestCount(0) and
        // getRequestCount(1).
        tvCountRound.setText("轮循请求GroupList次数："
                + (2 == AppPrefs.getWebSocketMode()
                        ? UserPrefs.getRequestCountBy2(2, false)
                        : UserPrefs.getRequestCount(0)));
        tvCountWebSocket.setText("WebSocket请求GroupList次数："
                + (2 == AppPrefs.getWebSocketMode()
                        ? UserPrefs.getRequestCountBy2(2, true)
                        : UserPrefs.getRequestCount(1)));
        tvCountWebSocketRetry.setText("WebSocket连接失败总次数：" + UserPrefs.getWebSocketRetryCount());

        findViewById(R.id.btn_connet).setOnClickListener(this);
        findViewById(R.id.btn_success).setOnClickListener(this);
        findViewById(R.id.btn_failed).setOnClickListener(this);
        findViewById(R.id.btn_userlogin).setOnClickListener(this);
        findViewById(R.id.btn_userlogout).setOnClickListener(this);
        // 查询业务
        final ArrayList<String> queryKeys = new ArrayList<String>();
        queryKeys.add("message");
        queryKeys.add("messageRead");
        queryKeys.add("addressbook");
        queryKeys.add("mCloudParam");
        queryKeys.add("pubAcctChange");
        queryKeys.add("appSub");
        queryKeys.add("exitGroup");
        queryKeys.add("extSystemMsg");
        queryKeys.add("todomessageDel");
        queryKeys.add("clearData");

        queryList = (ListView) findViewById(R.id.query_list);
        queryList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, queryKeys));
        queryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    String queryKey = queryKeys.get(pos);
                    PushProxy.getInstance().trySendMsg(PushStatus.getCmdQueryByKey(queryKey));
                }
            });

        mRadionGroup = (RadioGroup) findViewById(R.id.websocket_group);
        // The listener is installed before the initial check() below, so that call also fires it.
        mRadionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each branch stores the new mode and calls switchWebsocketModeTask only when
                    // the stored mode differs. Because of this, the initial check() of the
                    // already-saved mode, or a reselection, starts no switch.
                    switch (checkedId) {
                    case R.id.websocket_group_only_round:
                        if (AppPrefs.getWebSocketMode() != 0) {
                            AppPrefs.setWebSocketMode(0);
                            PushUtils.switchWebsocketModeTask(false);
                        }

                        break;
                    case R.id.websocket_group_only_websocket:
                        if (1 != AppPrefs.getWebSocketMode()) {
                            AppPrefs.setWebSocketMode(1);
                            PushUtils.switchWebsocketModeTask(false);
                        }

                        break;
                    case R.id.websocket_group_2:
                        if (2 != AppPrefs.getWebSocketMode()) {
                            AppPrefs.setWebSocketMode(2);
                            PushUtils.switchWebsocketModeTask(false);
                        }

                        break;
                    }
                }
            });
        // Selects the radio button matching the saved mode.
        switch (AppPrefs.getWebSocketMode()) {
        case 0:
            mRadionGroup.check(R.id.websocket_group_only_round);
            break;
        case 1:
            mRadionGroup.check(R.id.websocket_group_only_websocket);
            break;
        case 2:
            mRadionGroup.check(R.id.websocket_group_2);
            // In mode 2 the button label also shows which transport is active now, WebSocket when
            // connected and polling otherwise.
            RadioButton radio = (RadioButton) findViewById(R.id.websocket_group_2);
            if (radio != null) {
                radio.setText(radio.getText().toString()+" ->正在: "+(PushStatus.isConneted() ? "WebSocket" : "轮循"));
            }
            break;

        // An unknown saved mode, such as 5, checks the polling button. The listener then sees a
        // mode other than 0, saves 0 and starts a mode switch.
        default:
            mRadionGroup.check(R.id.websocket_group_only_round);
            break;
        }
    }

    @Override
    public void onClick(final View view) {

        // Each button passes one action to PushUtils or the PushProxy singleton; clicks on any
        // other view id do nothing.
        switch (view.getId()) {

        case R.id.btn_userlogin:
            PushUtils.userLogin();
            break;
        case R.id.btn_userlogout:
            PushUtils.userLogOut();
            break;
        case R.id.btn_connet:
            PushProxy.getInstance().startConnet();
            break;
        case R.id.btn_success:
            PushUtils.sendCmdPing();
            break;
        case R.id.btn_failed:
            PushProxy.getInstance().close();
            break;

        }
    }

}
