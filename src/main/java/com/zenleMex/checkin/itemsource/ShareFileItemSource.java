/*
 * Wraps one file info as a selectable list row: it holds whether a check box is shown, whether the
 * row is checked, the view type (2 unless given) and a folder kind, and turns the checked state
 * and folder kind into drawable resources for the view.
 */
package com.zenleMex.checkin.itemsource;

import android.app.Activity;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;
import com.melvenix.android.ui.activity.MyFileActivity;
import com.melvenix.client.R;

public class ShareFileItemSource extends BaseRecyclerSource {

    private KdFileInfo mInfos;
    private boolean mShowCheck;
    private boolean mBeChecked;
    private int mItemType;
    /**
     * Defaults to TYPE_NONE, so rows built without a file type get the normal folder icon.
     */
    private KdFileMainViewHolder.FileType mFileType = KdFileMainViewHolder.FileType.TYPE_NONE;


    public ShareFileItemSource(KdFileInfo infos, boolean showCheck) {
        mInfos = infos;
        mShowCheck = showCheck;
        mItemType = 2;
    }

    public ShareFileItemSource(KdFileInfo infos, boolean showCheck, boolean checked) {
        mInfos = infos;
        mShowCheck = showCheck;
        mBeChecked = checked;
        mItemType = 2;
    }

    public ShareFileItemSource(KdFileInfo infos, boolean showCheck, boolean checked, KdFileMainViewHolder.FileType fileType) {
        mInfos = infos;
        mShowCheck = showCheck;
        mBeChecked = checked;
        mItemType = 2;
        mFileType = fileType;
    }

    public ShareFileItemSource(KdFileInfo infos, boolean showCheck, KdFileMainViewHolder.FileType fileType) {
        mInfos = infos;
        mShowCheck = showCheck;
        mItemType = 2;
        mFileType = fileType;
    }

    /**
     * The int-taking constructors keep the default folder kind and take the row type from the
     * caller; without a checked argument the row starts unchecked.
     */
    public ShareFileItemSource(KdFileInfo infos, boolean showCheck, int itemType) {
        mInfos = infos;
        mShowCheck = showCheck;
        mItemType = itemType;
    }

    public ShareFileItemSource(KdFileInfo infos, boolean showCheck, boolean checked, int itemType) {
        mInfos = infos;
        mShowCheck = showCheck;
        mBeChecked = checked;
        mItemType = itemType;
    }

    public KdFileInfo getItemInfos() {
        return mInfos;
    }

    public boolean getShowCheck() {
        return mShowCheck;
    }

    /**
     * Starts from the normal folder icon and replaces it only for the share and public folder
     * kinds; any other kind keeps the default.
     */
    public int getFolderIconRes() {
        int resId = R.drawable.file_icon_normal_folder;
        switch (mFileType) {
            case TYPE_SHARE_FILE:
                resId = R.drawable.file_icon_share_folder;
                break;
            case TYPE_PUBLIC_FILE:
                resId = R.drawable.file_icon_public_folder;
                break;
        }

        return resId;
    }

    /**
     * An unchecked row always gets the uncheck icon; a checked one gets an icon chosen by the
     * hosting activity.
     */
    public int getCheckIconRes(Activity activity) {
        return isChecked() ?
                checkedRes(activity) : R.drawable.file_select_uncheck;
    }

    private int checkedRes(Activity activity) {

        // A MyFileActivity host gets one check icon and every other host, including null, gets the
        // other; instanceof alone would already be false for null.
        return (activity != null && activity instanceof MyFileActivity) ? R.drawable.file_select_check_ye : R.drawable.file_select_check_bl;
    }

    public boolean isChecked() {
        return mBeChecked;
    }

    public void setChecked(boolean checked) {
        mBeChecked = checked;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }
}
