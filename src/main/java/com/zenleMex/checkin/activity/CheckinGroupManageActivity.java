/*
 * Shows the check-in group management screen. onCreate inflates the layout and hands it to a
 * SignGroupManageViewHolder, which owns the list and the advance-setup popup; this activity only
 * forwards lifecycle events and results to it. The title bar's right button opens
 * CheckinGroupSetupActivity. A boolean "showTips" extra decides whether the popup appears once
 * when the window attaches.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenleMex.checkin.viewholder.SignGroupManageViewHolder;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

public class CheckinGroupManageActivity extends SwipeBackActivity2 {
    public static final int REQUEST_CODE_ADD_SIGN_GROUP = 100;
    public static final int REQUEST_CODE_EDIT_SIGN_GROUP = 101;

    public static void start(Activity context, boolean showTips) {
        Intent intent = new Intent(context, CheckinGroupManageActivity.class);
        // CLEAR_TOP removes any activities stacked above an existing instance of this screen in
        // the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("showTips", showTips);
        context.startActivity(intent);
    }

    private SignGroupManageViewHolder mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_checkin_group_manage);

        initActionBar(this);

        // Every later callback dereferences mView, so it must be built here before the others run.
        mView = new SignGroupManageViewHolder(this);
        mView.onCreateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the popup each time the screen returns to the foreground.
        mView.dismissAdvanceSetupPopup();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.sign_group_manage);
        mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
        mTitleBar.setSystemStatusBg(this);
        mTitleBar.setRightBtnText(R.string.sign_adv_set);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckinGroupSetupActivity.start(CheckinGroupManageActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes straight to the view holder.
        mView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getIntent().getBooleanExtra("showTips", false)) {
            // Clearing the flag in the activity's own Intent sends later window attachments of
            // this instance to the else branch, so a launch with showTips true shows the popup at
            // most once.
            getIntent().putExtra("showTips", false);
            mView.showAdvanceSetupPopup();
        } else {
            mView.dismissAdvanceSetupPopup();
        }
    }
}
