package com.zenleMex.checkin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.model.CheckInDataModel;
import com.zenleMex.checkin.util.OfflineSignUtil;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Main check-in screen, opened from the Wi-Fi auto-sign and offline-sign notifications (extra
 * "mobileCheckInFrom"). It lists today's check-ins, first from the local table, then as the
 * server reports them, and resends today's check-ins that were kept offline.
 */
public class MobileCheckInActivity extends SwipeBackActivity2 implements CheckInDataModel.ICheckInDataCallback {

    private ListView mListView;

    private View mEmptyView;

    private ArrayAdapter<String> mAdapter;

    private CheckInDataModel mDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_checkin);
        initActionBar(this);

        mListView = (ListView) findViewById(R.id.lv_checkin_today);
        mEmptyView = findViewById(R.id.tv_checkin_today_empty);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);

        mDataModel = new CheckInDataModel(this);
        mDataModel.register(this);
        mDataModel.getLocalSignData();
        mDataModel.getOnlineSign();
        new OfflineSignUtil(this).sendOfflineSign();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.mobile_checkin_title);
    }

    @Override
    protected void onDestroy() {
        mDataModel.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSignListGet(boolean succcess, List<Sign> listDatas) {
        if (!succcess || listDatas == null || isFinishing()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mAdapter.clear();
        for (Sign sign : listDatas) {
            mAdapter.add(format.format(new Date(sign.datetime)) + "  " + (sign.featureName == null ? "" : sign.featureName));
        }
    }
}
