/*
 * Drives a paged file-list screen where the user browses folders and either picks files to send or
 * previews them. The constructor reads the launch extras and pushes the starting folder onto a
 * stack, and onCreateView builds the list and requests its first page. FileLoadNewPresenter
 * answers through onRequestFileListGet or onRequestFileListGetFailed, which append rows for the
 * folder on top of the stack and set the loading footer. Scrolling to rest on the last row asks
 * for the next page, opening a folder pushes a stack entry, and handleBackPress pops one and
 * redraws the parent from its cache. Selected files are collected in mSelectFileList, capped at
 * 10, and handed back by shareAllSelectFile.
 */
package com.zenleMex.checkin.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenleMex.checkin.activity.KdNormalFileListActivity;
import com.zenleMex.checkin.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.zenleMex.checkin.adapter.RecyclerViewAdapter;
import com.zenleMex.checkin.adapter.RecyclerViewUtils;
import com.zenleMex.checkin.domain.FileFolderTypeData;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.ShareFileItemSource;
import com.zenleMex.checkin.itemsource.ShareFileSourceHolder;
import com.zenleMex.checkin.itemview.BaseRecyclerItemHolder;
import com.zenleMex.checkin.presenter.FileLoadNewPresenter;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.ui.viewmodel.ITopView;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.DocFileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import ru.truba.touchgallery.bean.ImageInfo;

public class KdNormalFileViewHolder extends ITopView implements FileLoadNewPresenter.IRequestFileListCallback {

    private LinearLayout mFagNofileLl;
    private KdNormalFileListActivity mActivity;

    private RecyclerView mFileListRv;

    private int mLastVisibleItemPosition;
    private HeaderAndFooterRecyclerViewAdapter mRecyclerViewAdapter;
    private LoadingFooter mFileLoadingFooter;
    private FileLoadNewPresenter mFileLoadNewPresenter;
    private ShareFileSourceHolder mFileListDataHolder;

    /**
     * Files chosen so far, seeded from the "fileList" extra and matched by getTpOrFileId ignoring
     * case; it is passed to every _addAll so re-shown rows come back checked.
     */
    private List<KdFileInfo> mSelectFileList;

    /**
     * Stack of folders entered. The bottom entry is the start folder from the "folderId" extra and
     * the top is the one on screen. Each entry caches its loaded fileInfoList, its next pageNum
     * and its isLoadAll flag, so going back redraws the parent without a new request.
     */
    private Stack<FileFolderTypeData> mFileInfoSk;
    private KdFileMainViewHolder.FileType mFileType;
    /**
     * When true, tapping a file row toggles its selection; when false it opens a preview instead.
     */
    private boolean mBSelectFile = true;
    private boolean mBWpsShare = false;
    /**
     * Routes row clicks: the check views toggle selection, the image opens a preview, and any
     * other view opens a folder or toggles or previews a file depending on mBSelectFile.
     */
    private BaseRecyclerItemHolder.ItemHolderInterface mItemHolderInterface = new BaseRecyclerItemHolder.ItemHolderInterface() {
        @Override
        public void onItemViewClicked(View v, int position) {
            // Drops clicks whose position lies outside the loaded data, for example while the list
            // has just been cleared for a new request.
            if (!mFileListDataHolder.isEmpty() && position < mFileListDataHolder.getSize()) {
                KdFileInfo checkItem = mFileListDataHolder.getDocInfos(position);
                switch (v.getId()) {
                    case R.id.item_check:
                    case R.id.left_check_icon:
                        setCheckList(position);
                        break;
                    case R.id.item_image:
                        if (null != checkItem) {
                            gotoFilePreview(checkItem);
                        }
                        break;
                    default:
                        if (checkItem.isFolder()) {
                            clickNewFolder(checkItem);
                        } else {
                            if (mBSelectFile) {
                                setCheckList(position);
                            } else {
                                gotoFilePreview(checkItem);
                            }
                        }

                }
            }
        }
    };

    /**
     * Also the offset step: page n is requested at offset (n - 1) * 20, and a page with fewer than
     * 20 files marks the folder as fully loaded.
     */
    private final int PAGE_SIZE = 20;
    /**
     * 显示时每页最大的数目，默认是8
     */
    private final int MAX_VISIBLE_SIZE = 8;
    private final int INIT_INDEX = 1;// 开始的页数

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // While offline the last visible position is not updated, so stopping a scroll does
            // not normally start a next-page request.
            if (!RuntimeConfig.isNetworkAvailable()) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                mLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof GridLayoutManager) {
                mLastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Prevents a second request while one is in flight, and any request once the folder is
            // fully loaded.
            if (getLoadingState() == LoadingFooter.State.Loading || getLoadingState() == LoadingFooter.State.TheEnd) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // Fires only when scrolling comes to rest with the adapter's last row visible, as
            // recorded by onScrolled.
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && mLastVisibleItemPosition == totalItemCount - 1) {
                loadNextPage();
            }
        }
    };

    /**
     * Count of selected files, seeded from the "selectSize" extra and not from the list's size; it
     * drives the send button and the cap of 10.
     */
    private int mSelectSize = 0;

    public KdNormalFileViewHolder(KdNormalFileListActivity activity) {
        mActivity = activity;
        mBSelectFile = mActivity.getIntent().getBooleanExtra("selectFileMode", true);
        mBWpsShare = mActivity.getIntent().getBooleanExtra("wpsShare", false);
        mFileType = getFileType(mActivity.getIntent().getIntExtra("requestType", 0));
        mSelectSize = mActivity.getIntent().getIntExtra("selectSize", 0);
        // Unchecked cast of the extra; a missing extra falls back to an empty list so the later
        // add, remove and contain calls have a list to work on.
        mSelectFileList = (List<KdFileInfo>) mActivity.getIntent().getSerializableExtra("fileList");
        if (null == mSelectFileList) {
            mSelectFileList = new ArrayList<>();
        }
        // The holder's list becomes the inner adapter's data in onCreateView, so holder changes
        // show up only after the wrapping adapter is notified.
        mFileListDataHolder = new ShareFileSourceHolder(mBSelectFile);
        mFileInfoSk = new Stack<>();
        mFileInfoSk.add(new FileFolderTypeData(activity.getIntent().getStringExtra("folderId")));
        mFileLoadNewPresenter = new FileLoadNewPresenter();
        mFileLoadNewPresenter.setRequestFileListCallback(this);
    }

    /**
     * The footer and the empty view must exist before requestFileFromServer runs, because it calls
     * setLoadingState and setVisibility on them.
     */
    @Override
    public void onCreateView() {
        mFileListRv = (RecyclerView) mActivity.findViewById(R.id.fileListRv);
        // A span count of 1 gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1);
        mFileListRv.setLayoutManager(gridLayoutManager);
        mFileListRv.setOnScrollListener(mOnScrollListener);
        RecyclerViewAdapter mRecyclerViewInnerAdapter = new RecyclerViewAdapter(mActivity, mItemHolderInterface);

        mRecyclerViewInnerAdapter.setListResource(mFileListDataHolder.getFileListData());

        mRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mRecyclerViewInnerAdapter);
        mFileLoadingFooter = new LoadingFooter(mActivity);
        mFileLoadingFooter.setTheTextColor(mActivity.getResources().getColor(R.color.secondary_fc2));
        mFileListRv.setAdapter(mRecyclerViewAdapter);
        RecyclerViewUtils.setFooterView(mFileListRv, mFileLoadingFooter.getView());
        mActivity.findViewById(R.id.search_layout).setVisibility(View.GONE);
        mActivity.findViewById(R.id.ll_myfile_header).setVisibility(View.GONE);
        mFagNofileLl = (LinearLayout) mActivity.findViewById(R.id.fag_nofile_view);
        updateSendBtnState(mSelectSize);
        // Setting page 1 makes requestFileFromServer clear the list and ask for offset 0.
        mFileInfoSk.peek().pageNum = INIT_INDEX;
        requestFileFromServer();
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

    }

    /**
     * Returns TYPE_MYFILE whatever requestType is.
     */
    private KdFileMainViewHolder.FileType getFileType(int requestType) {
        return KdFileMainViewHolder.FileType.TYPE_MYFILE;
    }

    /**
     * At TheEnd the text depends on the row count: 5 rows leave it blank, 25 rows show the "no
     * more files" string.
     */
    private void setLoadingState(LoadingFooter.State state) {
        mFileLoadingFooter.setState(state);
        if (LoadingFooter.State.TheEnd == state) {
            if (mFileListDataHolder.getSize() > MAX_VISIBLE_SIZE) {//显示不能完全的情况
                mFileLoadingFooter.setTheText(R.string.file_chat_nomorefile);
            } else {
                mFileLoadingFooter.setTheText("");
            }
        }
    }

    private LoadingFooter.State getLoadingState() {
        return mFileLoadingFooter.getState();
    }

    /**
     *
     * @return true:返回按键无响应，false:返回按键有响应
     */
    public boolean handleBackPress() {
        // Pops the current folder first. An empty stack means the start folder was showing, so
        // false lets the activity handle back. Otherwise the parent's cached rows are restored
        // with their selection marks, and the footer is set from isLoadAll. The parent's pageNum
        // is kept, so further scrolling continues from its next page.
        mFileInfoSk.pop();
        if (mFileInfoSk.isEmpty()) {
            return false;
        }
        mFileListDataHolder.clearSource();
        mFileListDataHolder._addAll(mFileInfoSk.peek().fileInfoList, mSelectFileList, mFileType);
        mFagNofileLl.setVisibility(View.GONE);
        setLoadingState(mFileInfoSk.peek().isLoadAll ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
        // The title goes back to the screen's own, or to the name of the folder returned to.
        String title = mActivity.getIntent().getStringExtra("titleName");
        // The folder's name is looked up in the cached list of the folder one level up. For
        // example, going back from [root, A, B] to [root, A] searches root's list for A's id. With
        // only the start folder left, the "titleName" extra stays.
        if (mFileInfoSk.size() > 1) {
            for (KdFileInfo info : mFileInfoSk.get(mFileInfoSk.size() - 2).fileInfoList) {
                if (info.isFolder() && TextUtils.equals(info.getTpFileId(), mFileInfoSk.peek().pFolderId)) {
                    title = info.getFileName();
                }
            }
        }
        mActivity.getTitleBar().setTopTitle(title);
        mRecyclerViewAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Pushes the opened folder and retitles the screen. requestFileFromServer clears the shown
     * rows when the new entry's pageNum is 1 or less; the parent keeps its own cache for the way
     * back.
     */
    private void clickNewFolder(KdFileInfo mDocInfo) {
        mFileInfoSk.add(new FileFolderTypeData(mDocInfo.getTpFileId()));
        mActivity.getTitleBar().setTopTitle(mDocInfo.getFileName());
        requestFileFromServer();
    }

    /**
     * Toggles one row. Removing is always allowed; adding is refused with a toast once mSelectSize
     * is 10. For example, with 10 selected, tapping an unchecked file changes nothing, while
     * tapping a checked one leaves 9.
     */
    private void setCheckList(int position) {
        KdFileInfo checkItem = mFileListDataHolder.getDocInfos(position);
        int checkIndex = contain(mSelectFileList, checkItem);
        if (checkIndex >= 0) {
            mSelectFileList.remove(checkIndex);
            mFileListDataHolder.get(position).setChecked(false);
            mSelectSize--;
        } else {
            if (10 == mSelectSize) {
                ToastUtils.showMessage(mActivity, R.string.choose_at_most_10);
                return;
            }
            mSelectFileList.add(checkItem);
            mFileListDataHolder.get(position).setChecked(true);
            mSelectSize++;
        }
        updateSendBtnState(mSelectSize);
    }

    /**
     * Finds a selected file by comparing getTpOrFileId without case and returns its index, or -1
     * if there is none.
     */
    private int contain(List<KdFileInfo> checkList, KdFileInfo info) {
        for (KdFileInfo check : checkList) {
            if (check.getTpOrFileId().equalsIgnoreCase(info.getTpOrFileId())) {
                return checkList.indexOf(check);
            }
        }
        return -1;
    }

    /**
     * With nothing selected the send button is disabled and shows plain text; otherwise it is
     * enabled and its label includes the count.
     */
    private void updateSendBtnState(int selectSize) {
        if (0 == selectSize) {
            mActivity.getTitleBar().getTopRightBtn().setEnabled(false);
            mActivity.getTitleBar().setRightBtnText(R.string.file_send);
        } else {
            mActivity.getTitleBar().getTopRightBtn().setEnabled(true);
            mActivity.getTitleBar().setRightBtnText(mActivity.getString(R.string.file_send_size, selectSize));
        }
    }

    /**
     * In WPS share mode, a file already on the device (a non-null path from checkFileExisted) is
     * returned as "extra_share_file" and the screen finishes; otherwise the preview is opened to
     * download it, with request code 20. Outside that mode, files whose icon is the big image icon
     * open the gallery and the rest open the preview.
     */
    private void gotoFilePreview(KdFileInfo item) {
        if (item == null) {
            return;
        }
        if (mBWpsShare) {
            String path = DocFileUtil.checkFileExisted(item);
            if (null != path) {
                Intent intent = new Intent();
                intent.putExtra("extra_share_file", path);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            } else {
                gotoFilePreviewActivity(item, 20);
            }
        } else {
            if (ImageUitls.getFileIconRes(item.getFileExt(), false) == R.drawable.file_icon_img_big) {
                gotoMultiImagesActivity(item);
            } else {
                gotoFilePreviewActivity(item);
            }
        }
    }

    private void gotoFilePreviewActivity(KdFileInfo item) {
        Intent previewActivity = new Intent(mActivity, FilePreviewActivity.class);
        previewActivity.putExtra("previewfile", item);
        mActivity.startActivity(previewActivity);
    }

    private void gotoFilePreviewActivity(KdFileInfo item, int requestCode) {
        Intent previewActivity = new Intent(mActivity, FilePreviewActivity.class);
        previewActivity.putExtra("previewfile", item);
        previewActivity.putExtra("wpsShare", mBWpsShare);
        previewActivity.putExtra("startDownload", true);
        mActivity.startActivityForResult(previewActivity, requestCode);
    }

    /**
     * Builds the gallery from every image row currently loaded, in list order, and starts at the
     * tapped file, matched by fileId. If the tapped file is not found, nothing opens.
     */
    private void gotoMultiImagesActivity(KdFileInfo item) {
        if (!mFileListDataHolder.isEmpty()) {
            //查找这组图片
            ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
            int current = -1;
            for (BaseRecyclerSource fileSource : mFileListDataHolder.getFileListData()) {
                KdFileInfo fileInfo = ((ShareFileItemSource) fileSource).getItemInfos();
                if (null != fileInfo && ImageUitls.getFileIconRes(fileInfo.getFileExt(), false) == R.drawable.file_icon_img_big) {
                    ImageInfo mImageInfo = new ImageInfo();
                    mImageInfo.idOnServer = fileInfo.getFileId();
                    // A file is flagged as GIF when its extension, lowercased, ends in "gif".
                    if (fileInfo.getFileExt().toLowerCase().endsWith("gif")) {
                        mImageInfo.isGifType = 1;
                    } else {
                        mImageInfo.isGifType = 0;
                    }
                    mImageInfo.mSize = fileInfo.getFileLength();
                    mImageInfo.fromServer = 1;
                    imageList.add(mImageInfo);
                    if (item.getFileId().equals(fileInfo.getFileId())) {
                        current = imageList.size() - 1;
                    }
                }
            }
            if (current >= 0) {
                MultiImagesFrameActivity.actionShowImageGallery(mActivity, "", imageList, current);
            }
        }
    }

    /**
     * Returns the selection together with the "pLink" and "type" extras it was started with, then
     * finishes.
     */
    public void shareAllSelectFile(int resultCode) {
        Intent shareFile = new Intent();
        shareFile.putExtra("fileList", (Serializable) mSelectFileList);
        shareFile.putExtra("pLink", mActivity.getIntent().getBooleanExtra("pLink", false));
        shareFile.putExtra("type", mActivity.getIntent().getStringExtra("type"));
        mActivity.setResult(resultCode, shareFile);
        mActivity.finish();
    }

    /**
     * The empty view shows only when nothing came back for the first page. pageNum is not advanced
     * on an empty reply, so it is still 1 at this point.
     */
    private void markLoadedAll(boolean noDatas) {
        setLoadingState(LoadingFooter.State.TheEnd);
        if (1 == mFileInfoSk.peek().pageNum && noDatas) {
            mFagNofileLl.setVisibility(View.VISIBLE);
        }
        mFileInfoSk.peek().isLoadAll = true;
    }

    private void loadNextPage() {
        requestFileFromServer();
    }

    /**
     * 从网络中获取文件
     */
    private void requestFileFromServer() {
        setLoadingState(LoadingFooter.State.Loading);
        mFagNofileLl.setVisibility(View.GONE);
        if (1 >= mFileInfoSk.peek().pageNum) {
            mFileListDataHolder.clearSource();
            mRecyclerViewAdapter.notifyDataSetChanged();
        }
        mFileLoadNewPresenter.requestFile(mFileInfoSk.peek().pFolderId, (mFileInfoSk.peek().pageNum - 1) * PAGE_SIZE, PAGE_SIZE);
    }


    @Override
    public void onRequestFileListGet(List<KdFileInfo> fileList, String id, int type) {
        // Replies that arrive after the activity has started finishing are ignored.
        if (ActivityUtils.isActivityFinishing(mActivity)) {
            return;
        }
        if (fileList != null && !fileList.isEmpty()) {
            // The page is added both to the top folder's cache (used by handleBackPress) and to
            // the visible rows, and pageNum moves on. For example, a first page of 20 sets pageNum
            // to 2 and Idle; a second page of 7 sets pageNum to 3 and TheEnd.
            mFileInfoSk.peek().fileInfoList.addAll(fileList);
            int pageNum = mFileInfoSk.peek().pageNum;
            mFileInfoSk.peek().pageNum = ++pageNum;
            int startPos = mFileListDataHolder.getSize();
            mFileListDataHolder._addAll(fileList, mSelectFileList, mFileType);
            if (fileList.size() < PAGE_SIZE) {
                markLoadedAll(false);
            } else {
                setLoadingState(LoadingFooter.State.Idle);
            }
            // An insert range is used only when at least a full page was already shown; otherwise,
            // as on the first page after a clear, the whole list is refreshed. For example,
            // startPos 20 with 7 new files inserts rows 20 to 26.
            if (startPos >= PAGE_SIZE) {
                mRecyclerViewAdapter.notifyItemRangeInserted(startPos, fileList.size());
            } else {
                mRecyclerViewAdapter.notifyDataSetChanged();
            }
        } else {
            markLoadedAll(true);
        }
    }

    @Override
    public void onRequestFileListGetFailed(String id, int type) {
        if (ActivityUtils.isActivityFinishing(mActivity)) {
            return;
        }
        // Back to Idle with pageNum unchanged, so the next scroll to the end asks for the same
        // page again.
        setLoadingState(LoadingFooter.State.Idle);
    }
}
