package com.melvenix.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenleMex.checkin.activity.KdNormalFileListActivity;
import com.zenleMex.checkin.adapter.RecyclerViewAdapter;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.ShareFileSourceHolder;
import com.zenleMex.checkin.itemview.BaseRecyclerItemHolder;
import com.zenleMex.checkin.model.FileLoadNewModel;
import com.zenleMex.checkin.viewholder.KdFileMainViewHolder;
import com.zenleMex.checkin.viewmodle.FileLoadPresenter;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.FilePreviewActivity;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * "My files" screen: the top level of the user's files through FileLoadPresenter. The title's
 * right button makes a folder, a long press on a folder renames it; a folder opens in
 * KdNormalFileListActivity and a file in the preview. Its file entries use the _ye check icon
 * (ShareFileItemSource tells it apart by this type).
 */
public class MyFileActivity extends SwipeBackActivity2 implements FileLoadPresenter.IRequestFileListCallback<List<KdFileInfo>>,
        FileLoadPresenter.IRequestTips {

    /**
     * A reply with exactly this many rows is taken to mean another page may follow.
     */
    private static final int PAGE_SIZE = 20;

    private FileLoadPresenter mFileLoadPresenter;
    private ShareFileSourceHolder mFileListDataHolder = new ShareFileSourceHolder(false);
    private RecyclerViewAdapter mFileListAdapter;
    private View mNoFileView;

    private BaseRecyclerItemHolder.ItemHolderInterface mItemHolderInterface = new BaseRecyclerItemHolder.ItemHolderInterface() {
        @Override
        public void onItemViewClicked(View v, int position) {
            // The position indexes the holder's list, which is the one the adapter shows.
            KdFileInfo item = mFileListDataHolder.getDocInfos(position);
            if (item.isFolder()) {
                Intent intent = new Intent(MyFileActivity.this, KdNormalFileListActivity.class);
                intent.putExtra("selectFileMode", false);
                // The folder list opens by getTpFileId, while renaming below passes getFileId.
                intent.putExtra("folderId", item.getTpFileId());
                intent.putExtra("titleName", item.getFileName());
                startActivity(intent);
            } else {
                Intent preview = new Intent(MyFileActivity.this, FilePreviewActivity.class);
                preview.putExtra("previewfile", item);
                startActivity(preview);
            }
        }

        @Override
        public void onItemViewLongClicked(View v, int position) {
            final KdFileInfo item = mFileListDataHolder.getDocInfos(position);
            if (item.isFolder()) {
                // A long press on a file does nothing.
                askFolderName(R.string.my_file_rename_folder, item.getFileName(), new FolderNamed() {
                    @Override
                    public void onNamed(String name) {
                        // On success onRequestSuccessed reloads the list, so the new name shows
                        // from a fresh first page.
                        mFileLoadPresenter.renameDirectory(name, item.getFileId(), null);
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_file);
        initActionBar(this);
        RecyclerView fileListRv = (RecyclerView) findViewById(R.id.fileListRv);
        fileListRv.setLayoutManager(new LinearLayoutManager(this));
        mFileListAdapter = new RecyclerViewAdapter(this, mItemHolderInterface);
        // The adapter reads the holder's list. Every change to the holder is followed by
        // notifyDataSetChanged.
        mFileListAdapter.setListResource(mFileListDataHolder.getFileListData());
        fileListRv.setAdapter(mFileListAdapter);
        mNoFileView = findViewById(R.id.fag_nofile_view);

        mFileLoadPresenter = new FileLoadPresenter();
        // Both callbacks are set before reload sends the first request.
        mFileLoadPresenter.setRequestFileListCallback(this);
        mFileLoadPresenter.setmRequestTipsCallback(this);
        reload();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.my_file_title);
        mTitleBar.setRightBtnText(R.string.my_file_new_folder);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askFolderName(R.string.my_file_new_folder, "", new FolderNamed() {
                    @Override
                    public void onNamed(String name) {
                        mFileLoadPresenter.createDirectory(name, null);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still open. The list callbacks also return early while finishing.
        mFileLoadPresenter.cancelRequest();
    }

    private interface FolderNamed {
        void onNamed(String name);
    }

    /**
     * The dialog is pre-filled with name. Input is trimmed, and empty or whitespace-only text
     * never reaches named.
     */
    private void askFolderName(int titleRes, String name, final FolderNamed named) {
        final EditText input = new EditText(this);
        input.setHint(R.string.my_file_folder_name);
        input.setText(name);
        DialogFactory.getAlertDialogBuilder(this).setTitle(titleRes).setView(input)
                .setPositiveButton(R.string.my_file_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (!TextUtils.isEmpty(text)) {
                            named.onNamed(text);
                        }
                    }
                })
                .setNegativeButton(R.string.my_file_cancel, null).show();
    }

    private void reload() {
        // Old rows are dropped and redrawn first, so the new first page does not append to them.
        mFileListDataHolder.clearSource();
        mFileListAdapter.notifyDataSetChanged();
        requestPage(1);
    }

    /**
     * pageIndex counts from 1.
     */
    private void requestPage(int pageIndex) {
        MyFileRequest request = new MyFileRequest(MelvenixConfiguration.getMelveNixIp(), FileLoadNewModel.ACTION_MY_FILES);
        try {
            request.setType(String.valueOf(MyFileRequest.TYPE_ALL));
            request.setPageIndex(pageIndex);
            request.setPageSize(PAGE_SIZE);
        } catch (JSONException e) {
            return;
        }
        mFileLoadPresenter.requestFile(request.asRequest(), FileLoadPresenter.FileRequestTag.TAG_MYFILE_ALL);
    }

    @Override
    public void onRequestFileListGet(int code, List<KdFileInfo> list) {
        if (isFinishing()) {
            return;
        }
        // Appends this page with no read list. TYPE_MYFILE marks the rows as this screen's file
        // type.
        mFileListDataHolder._addAll(list, new ArrayList<KdFileInfo>(), KdFileMainViewHolder.FileType.TYPE_MYFILE);
        mFileListAdapter.notifyDataSetChanged();
        mNoFileView.setVisibility(mFileListDataHolder.isEmpty() ? View.VISIBLE : View.GONE);
        // A full page may have more behind it.
        if (list.size() == PAGE_SIZE) {
            // The next page is counted from the rows held: with 40 held, page 40/20+1 = 3. A last
            // page of exactly 20 costs one more request, which comes back short and ends the
            // chain.
            requestPage(mFileListDataHolder.getSize() / PAGE_SIZE + 1);
        }
    }

    @Override
    public void onRequestFileListGet(int code, List<KdFileInfo> unreadlist, List<KdFileInfo> readlist) {
        // Answers the chat's recent files only; this screen asks for none.
    }

    @Override
    public void onRequestFileListGet(int code, List<KdFileInfo> list, int folderOffset, int fileOffset) {
        // Answers a chat's whole file list only; this screen asks for none.
    }

    @Override
    public void onRequestFileListGetFailed(int code) {
        // Rows already loaded stay. The empty view shows only if nothing is held.
        if (!isFinishing()) {
            mNoFileView.setVisibility(mFileListDataHolder.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestSuccessed(int code, String tips, KdFileInfo fileInfo) {
        ToastUtils.showMessage(this, tips);
        reload();
    }

    @Override
    public void onRequestFailed(String tips) {
        ToastUtils.showMessage(this, tips);
    }
}
