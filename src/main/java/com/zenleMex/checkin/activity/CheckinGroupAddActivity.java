/*
 * Lets the user choose how to add a check-in group. The fixed button opens
 * CheckinGroupAddAndModifyActivity for a result, and the shift button opens a guidance web page on
 * the configured server. When the fixed flow reports success, the group manage screen is started
 * and this screen finishes, so going back does not return here.
 */
package com.zenleMex.checkin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.client.R;

public class CheckinGroupAddActivity extends SwipeBackActivity2 implements View.OnClickListener {

    /**
     * A plain start with no extras, since the screen reads no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CheckinGroupAddActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_checkin_group_add);
        initActionBar(this);

        // Both buttons share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.btn_fixed).setOnClickListener(this);
        findViewById(R.id.btn_shift).setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.checkin_group_add);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fixed:
                // Request code 101 must match the check in onActivityResult, or a saved group
                // would not lead back to the list.
                CheckinGroupAddAndModifyActivity.startForResult(this, "fromAdd", 101);
                break;
            case R.id.btn_shift:
                // The page address joins the configured server base with a fixed path; no result
                // is awaited, so returning from the page leaves this screen as it was.
                ActivityUtils.gotoNewsWebActivity(this, MelvenixConfiguration.getMelveNixIp() + "/attendancelight/guidance/schedule-guidance.html", "");
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fixed group was saved: back to the group list, which CLEAR_TOP starts afresh, so it
        // loads the groups again with the new one.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            CheckinGroupManageActivity.start(this, false);
            finish();
        }
    }
}
