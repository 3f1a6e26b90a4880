/*
 * Opens the file picker main screen and hosts a KdFileMainViewHolder, which does the screen's
 * work. The static start methods build the launch Intent: they always add "selectFileMode" and
 * "wpsShare", and the group variant also adds directory, group and chat-jump extras. The ForResult
 * forms launch for a result under the caller's request code. Lifecycle callbacks notify
 * EContactApplication on pause and resume, tear the holder down on destroy, and forward every
 * activity result to it.
 */
package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.viewmodel.ITopView;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;

/**
 * 选择文件主界面
 */
public class KdFileMainActivity extends SwipeBackActivity2 {
    public final static int REQ_SHARE_FILE_INFO = 0x14;
    public final static int REQ_MYFILE_LIST_INFO = 0x15;
    public final static int REQ_KDFILE_LIST_INFO = 0x16;

    public final static int MAX_SELECT_SIZE = 10;

    private ITopView mView;

    /**
     * Launches without a result, storing the caller's two flags as given.
     */
    public static void start(Activity activity, boolean isSelectFileMode, boolean wpsShare) {
        Intent intent = new Intent();
        intent.setClass(activity, KdFileMainActivity.class);
        intent.putExtra("selectFileMode", isSelectFileMode);
        intent.putExtra("wpsShare", wpsShare);
        activity.startActivity(intent);
    }

    /**
     * 选择文件
     */
    public static void startForResult(Activity context, int reqCode) {
        // Turns select mode on and folder selection off.
        startForResult(context, true, false, reqCode);
    }

    public static void startForResult(Activity context, String groupId, String fromDirId, String fromDirName, boolean isJumpToChatAct, int reqCode) {
        // Delegates to the private overload with select mode on and folder selection off.
        startForResult(context, groupId, true, false, fromDirId, fromDirName, isJumpToChatAct, reqCode);
    }

    private static void startForResult(Activity context, String groupId, boolean isSelect, boolean canSelectFolder, String fromDirId, String fromDirName, boolean isJumpToChatAct, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(context, KdFileMainActivity.class);
        intent.putExtra("selectFileMode", isSelect);
        // The canSelectFolder flag is stored under the "wpsShare" key, the same key start uses for
        // its wpsShare argument.
        intent.putExtra("wpsShare", canSelectFolder);
        intent.putExtra("from_dir_id", fromDirId);
        intent.putExtra("groupId", groupId);
        intent.putExtra("from_dir_name", fromDirName);
        // Null directory or group strings are still put as extras, with null values.
        intent.putExtra("is_jump_2_chatact", isJumpToChatAct);
        context.startActivityForResult(intent, reqCode);
    }

    public static void startForResult(Activity context, boolean isSelect, boolean canSelectFolder, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(context, KdFileMainActivity.class);
        intent.putExtra("selectFileMode", isSelect);
        intent.putExtra("wpsShare", canSelectFolder);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_main_filelist);

        initActionBar(this);

        // Built after setContentView, so the layout is in place when the holder's onCreateView
        // runs.
        mView = new KdFileMainViewHolder(this);
        mView.onCreateView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTitleBgColorAndStyle(R.color.primary_light_fc6, false, true);
        mTitleBar.setTopTextColor(R.color.primary_fc1);
        mTitleBar.setRightBtnTextColor(R.color.accent_fc5);
        // The left button uses a close icon from the library module's resources.
        mTitleBar.setLeftBtnIcon(com.melvenix.lib.R.drawable.selector_nav_btn_close);

        mTitleBar.setTopTitle(R.string.myfile_yunpan);
        mTitleBar.setRightBtnText(R.string.file_send);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EContactApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.activityResumed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Holder teardown runs after the superclass's onDestroy.
        mView.onDestoryView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, goes to the holder.
        mView.onActivityResult(requestCode, resultCode, data);
    }
}
