package com.dornemex.xuntong.lightapp.runtime.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.fragment.XTApplicationFragment;
import com.melvenix.client.R;

public class WorkTableActivity extends SwipeBackActivity2 {

    private String mTitleName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_work_table);
        initIntent();
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();
        Fragment fragment= XTApplicationFragment.newInstance(true);
        ft.replace(R.id.fragment_container,fragment);
        ft.commit();
    }

    private void initIntent() {
        // Null when the intent carries no titleName extra.
        mTitleName=getIntent().getStringExtra("titleName");
    }
}
