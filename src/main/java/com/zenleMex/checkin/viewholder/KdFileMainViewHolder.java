package com.zenleMex.checkin.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenleMex.checkin.activity.KdFileMainActivity;
import com.zenleMex.checkin.activity.KdNormalFileListActivity;
import com.zenleMex.checkin.adapter.RecyclerViewAdapter;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.ShareFileSourceHolder;
import com.zenleMex.checkin.itemview.BaseRecyclerItemHolder;
import com.zenleMex.checkin.presenter.FileLoadNewPresenter;
import com.melvenix.android.ui.viewmodel.ITopView;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen logic of the "choose file" main screen: the top level of the user's files. Files are
 * chosen here or in a folder, which opens in KdNormalFileListActivity with the choice so far; the
 * chosen files go to this screen's caller as its result under "fileList".
 */
public class KdFileMainViewHolder extends ITopView implements FileLoadNewPresenter.IRequestFileListCallback {

    /**
     * Kind of cloud-disk list a file entry belongs to; it picks the folder icon.
     */
    public enum FileType {
        TYPE_NONE, TYPE_SHARE_FILE, TYPE_PUBLIC_FILE, TYPE_MYFILE
    }

    /**
     * Page size of the top-level list. A page shorter than this ends loading.
     */
    private static final int PAGE_SIZE = 20;

    private KdFileMainActivity mActivity;
    private boolean mBSelectFile;
    private boolean mBWpsShare;
    private ShareFileSourceHolder mFileListDataHolder;
    private RecyclerViewAdapter mFileListAdapter;
    private View mNoFileView;
    private FileLoadNewPresenter mFileLoadNewPresenter;
    private ArrayList<KdFileInfo> mSelectFileList = new ArrayList<>();

    private BaseRecyclerItemHolder.ItemHolderInterface mItemHolderInterface = new BaseRecyclerItemHolder.ItemHolderInterface() {
        @Override
        public void onItemViewClicked(View v, int position) {
            // Positions past the loaded data hold no file and are ignored.
            if (position >= mFileListDataHolder.getSize()) {
                return;
            }
            KdFileInfo item = mFileListDataHolder.getDocInfos(position);
            if (item.isFolder()) {
                openFolder(item);
            } else if (mBSelectFile) {
                setCheckList(position);
            } else {
                Intent preview = new Intent(mActivity, FilePreviewActivity.class);
                preview.putExtra("previewfile", item);
                preview.putExtra("wpsShare", mBWpsShare);
                mActivity.startActivity(preview);
            }
        }
    };

    public KdFileMainViewHolder(KdFileMainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreateView() {
        // Select mode is the default when the extra is missing. Only false turns file clicks into
        // previews.
        mBSelectFile = mActivity.getIntent().getBooleanExtra("selectFileMode", true);
        mBWpsShare = mActivity.getIntent().getBooleanExtra("wpsShare", false);
        updateSendBtnState();
        mActivity.getTitleBar().setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectFile();
            }
        });

        mFileListDataHolder = new ShareFileSourceHolder(mBSelectFile);
        RecyclerView fileListRv = (RecyclerView) mActivity.findViewById(R.id.fileListRv);
        fileListRv.setLayoutManager(new LinearLayoutManager(mActivity));
        mFileListAdapter = new RecyclerViewAdapter(mActivity, mItemHolderInterface);
        mFileListAdapter.setListResource(mFileListDataHolder.getFileListData());
        fileListRv.setAdapter(mFileListAdapter);
        mNoFileView = mActivity.findViewById(R.id.fag_nofile_view);

        mFileLoadNewPresenter = new FileLoadNewPresenter();
        mFileLoadNewPresenter.setRequestFileListCallback(this);
        // Loads the first page of all the user's files. onRequestFileListGet then asks for the
        // following pages.
        mFileLoadNewPresenter.requestFile(MyFileRequest.TYPE_ALL, 0, PAGE_SIZE);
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
                    // The folder's result intent is passed up unchanged, so the caller reads the
                    // same extras it would from that list.
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                }
                break;
        }
    }

    /**
     * A folder opens as a paged list that goes on with the files chosen so far.
     */
    private void openFolder(KdFileInfo folder) {
        Intent intent = new Intent(mActivity, KdNormalFileListActivity.class);
        intent.putExtra("selectFileMode", mBSelectFile);
        intent.putExtra("wpsShare", mBWpsShare);
        intent.putExtra("folderId", folder.getTpFileId());
        intent.putExtra("titleName", folder.getFileName());
        // The folder screen gets the current choice and its count, so the checks and the limit
        // carry on there.
        intent.putExtra("selectSize", mSelectFileList.size());
        intent.putExtra("fileList", mSelectFileList);
        // The folder's result returns through onActivityResult. If it is OK, this screen finishes
        // as well.
        mActivity.startActivityForResult(intent, KdFileMainActivity.REQ_MYFILE_LIST_INFO);
    }

    private void setCheckList(int position) {
        KdFileInfo item = mFileListDataHolder.getDocInfos(position);
        // Ids are compared case-insensitively. A file already chosen is unchecked and removed
        // instead of added. Removing inside the loop works only because the method returns at
        // once.
        for (KdFileInfo chosen : mSelectFileList) {
            if (chosen.getTpOrFileId().equalsIgnoreCase(item.getTpOrFileId())) {
                mSelectFileList.remove(chosen);
                mFileListDataHolder.get(position).setChecked(false);
                updateSendBtnState();
                return;
            }
        }
        // The limit is checked only when adding, so unchecking a file always works.
        if (mSelectFileList.size() == KdFileMainActivity.MAX_SELECT_SIZE) {
            ToastUtils.showMessage(mActivity, R.string.choose_at_most_10);
            return;
        }
        mSelectFileList.add(item);
        mFileListDataHolder.get(position).setChecked(true);
        updateSendBtnState();
    }

    private void updateSendBtnState() {
        // Nothing chosen, nothing to send; otherwise the button counts the chosen files.
        if (mSelectFileList.isEmpty()) {
            mActivity.getTitleBar().getTopRightBtn().setEnabled(false);
            mActivity.getTitleBar().setRightBtnText(R.string.file_send);
        } else {
            mActivity.getTitleBar().getTopRightBtn().setEnabled(true);
            mActivity.getTitleBar().setRightBtnText(mActivity.getString(R.string.file_send_size, mSelectFileList.size()));
        }
    }

    private void sendSelectFile() {
        Intent data = new Intent();
        data.putExtra("fileList", mSelectFileList);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    @Override
    public void onRequestFileListGet(List<KdFileInfo> fileList, String id, int type) {
        // A reply that arrives while the screen is finishing is dropped.
        if (ActivityUtils.isActivityFinishing(mActivity)) {
            return;
        }
        // The current choice goes along with the page. TYPE_MYFILE sets which folder icon is
        // shown.
        mFileListDataHolder._addAll(fileList, mSelectFileList, FileType.TYPE_MYFILE);
        mFileListAdapter.notifyDataSetChanged();
        mNoFileView.setVisibility(mFileListDataHolder.isEmpty() ? View.VISIBLE : View.GONE);
        // A full page may have more behind it.
        if (fileList.size() == PAGE_SIZE) {
            // The next offset is the number of rows already held; after two full pages it is 40.
            // type is the request tag the model returned.
            mFileLoadNewPresenter.requestFile(type, mFileListDataHolder.getSize(), PAGE_SIZE);
        }
    }

    @Override
    public void onRequestFileListGetFailed(String id, int type) {
        if (ActivityUtils.isActivityFinishing(mActivity)) {
            return;
        }
        // On failure the rows already loaded stay. The empty view shows only when nothing has
        // loaded.
        mNoFileView.setVisibility(mFileListDataHolder.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
