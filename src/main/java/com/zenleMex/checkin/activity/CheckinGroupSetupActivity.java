/*
 * Hosts the sign group advance settings screen. onCreate inflates the layout and builds a
 * SignGroupSetupViewHolder, and the title bar shows a save label on its right button. Activity
 * results are forwarded to the holder.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenleMex.checkin.viewholder.SignGroupSetupViewHolder;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.viewmodel.ITopView;
import com.melvenix.client.R;

public class CheckinGroupSetupActivity extends SwipeBackActivity2 {

    private ITopView mView;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CheckinGroupSetupActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sign_group_setup);

        initActionBar(this);

        mView = new SignGroupSetupViewHolder(this);
        mView.onCreateView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.sign_adv_set);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setRightBtnText(R.string.btn_save);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Teardown runs on every stop, not only at destroy, and onCreateView is not run again when
        // the screen restarts.
        mView.onDestoryView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mView.onActivityResult(requestCode, resultCode, data);
    }
}
