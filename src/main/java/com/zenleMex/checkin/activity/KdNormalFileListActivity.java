package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenleMex.checkin.viewholder.KdNormalFileViewHolder;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

/**
 * One folder of the cloud disk, paged, with its sub-folders; in select mode the chosen files go
 * back to the caller. All of its logic is in KdNormalFileViewHolder, which reads the extras
 * selectFileMode, wpsShare, requestType, selectSize, fileList, folderId, pLink and type; the
 * title is the "titleName" extra.
 */
public class KdNormalFileListActivity extends SwipeBackActivity2 {

    private KdNormalFileViewHolder mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_normal_filelist);
        initActionBar(this);
        // The holder is created only after the layout and action bar are set up.
        mView = new KdNormalFileViewHolder(this);
        mView.onCreateView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The title is whatever the caller put under "titleName"; this screen sets no fallback.
        mTitleBar.setTopTitle(getIntent().getStringExtra("titleName"));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-right button sends the selected files back with RESULT_OK; the holder
                // decides what the result carries.
                mView.shareAllSelectFile(Activity.RESULT_OK);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the folder it was opened on.
        if (!mView.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the holder, whichever request it answers.
        mView.onActivityResult(requestCode, resultCode, data);
    }
}
