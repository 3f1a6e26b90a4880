package com.zenleMex.checkin.viewholder;

import android.app.Activity;
import android.content.Intent;

import com.zenleMex.checkin.activity.KdFileMainActivity;
import com.melvenix.android.ui.viewmodel.ITopView;
import com.melvenix.client.R;

/**
 * Screen logic of the "choose file" main screen. The file lists it opens answer with the chosen
 * files, which go on to this screen's caller as its result.
 */
public class KdFileMainViewHolder extends ITopView {

    /**
     * Kind of cloud-disk list a file entry belongs to; it picks the folder icon.
     */
    public enum FileType {
        TYPE_NONE, TYPE_SHARE_FILE, TYPE_PUBLIC_FILE, TYPE_MYFILE
    }

    private KdFileMainActivity mActivity;

    public KdFileMainViewHolder(KdFileMainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreateView() {
        // Nothing is chosen yet, so there is nothing to send.
        mActivity.getTitleBar().getTopRightBtn().setEnabled(false);
        mActivity.getTitleBar().setRightBtnText(R.string.file_send);
    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onResumeView() {

    }

    @Override
    public void onRestartView() {

    }

    @Override
    public void onDestoryView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case KdFileMainActivity.REQ_SHARE_FILE_INFO:
            case KdFileMainActivity.REQ_MYFILE_LIST_INFO:
            case KdFileMainActivity.REQ_KDFILE_LIST_INFO:
                // A list that sent its selection ("fileList", "pLink", "type" or
                // "extra_share_file") ends the choice here as well.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                }
                break;
        }
    }
}
