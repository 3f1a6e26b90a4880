package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.download.SimpleTask;
import com.dornemex.eas.eclite.download.SingleTaskExecutor;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;
import com.zenleMex.checkin.domain.KdFileInfo;

import java.io.File;
import java.io.Serializable;

/**
 * Shows a cloud file (extra "previewfile": a KdFileInfo or a KdDocInfos) and downloads it to the
 * local download folder, at once when "startDownload" is set. In WPS-share mode ("wpsShare") the
 * local path goes back to the caller as "extra_share_file".
 */
public class FilePreviewActivity extends SwipeBackActivity2 {

    private KdDocInfos mDocInfos;
    private boolean mWpsShare;
    private TextView mStatusTv;
    private TextView mDownloadBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_file_preview);
        initActionBar(this);

        // Anything but a KdDocInfos or a KdFileInfo yields null, and the screen closes.
        mDocInfos = toDocInfos(getIntent().getSerializableExtra("previewfile"));
        mWpsShare = getIntent().getBooleanExtra("wpsShare", false);
        // Return before the views are set up, since everything below reads mDocInfos.
        if (mDocInfos == null) {
            finish();
            return;
        }
        mTitleBar.setTopTitle(mDocInfos.fileName);
        ((TextView) findViewById(R.id.file_preview_name)).setText(mDocInfos.fileName);
        ((TextView) findViewById(R.id.file_preview_size)).setText(StringUtils.getFileSize(String.valueOf(mDocInfos.length)));
        mStatusTv = (TextView) findViewById(R.id.file_preview_status);
        mDownloadBtn = (TextView) findViewById(R.id.file_preview_download);
        mDownloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        // A file already at the temp path counts as downloaded. Nothing is fetched, and in share
        // mode the screen returns at once.
        if (new File(AccountBusinessPacket.getKdFileTmpPath(mDocInfos)).isFile()) {
            onDownloaded();
        } else if (getIntent().getBooleanExtra("startDownload", false)) {
            download();
        }
    }

    /**
     * Only these fields carry over from a KdFileInfo.
     */
    private static KdDocInfos toDocInfos(Serializable file) {
        if (file instanceof KdDocInfos) {
            return (KdDocInfos) file;
        }
        if (file instanceof KdFileInfo) {
            KdFileInfo info = (KdFileInfo) file;
            KdDocInfos docInfos = new KdDocInfos();
            docInfos.fileID = info.getFileId();
            docInfos.fileName = info.getFileName();
            docInfos.fileExt = info.getFileExt();
            docInfos.length = info.getFileLength();
            docInfos.fileDownloadUrl = info.getDownloadUrl();
            docInfos.groupId = info.getGroupId();
            docInfos.msgId = info.getMsgId();
            return docInfos;
        }
        return null;
    }

    private void download() {
        // Disabled while downloading, so a second tap cannot start another task. It is enabled
        // again only on error.
        mDownloadBtn.setEnabled(false);
        mStatusTv.setText(R.string.file_preview_downloading);
        new SingleTaskExecutor(new SimpleTask(mDocInfos, mDocInfos.fileID, "/docrest/doc/user/downloadfile", this)) {
            @Override
            protected void onPostExecuteError(String errorMsg) {
                super.onPostExecuteError(errorMsg);
                mDownloadBtn.setEnabled(true);
                mStatusTv.setText(R.string.file_preview_download_failed);
            }

            @Override
            protected void onPostExecuteSuccess(Object result) {
                super.onPostExecuteSuccess(result);
                // The task's result is ignored. onDownloaded reads the temp path again, so the
                // task must save the file there.
                onDownloaded();
            }
        }.execute();
    }

    private void onDownloaded() {
        String path = AccountBusinessPacket.getKdFileTmpPath(mDocInfos);
        mDownloadBtn.setVisibility(View.GONE);
        mStatusTv.setText(path);
        // Outside share mode, the screen stays open and shows the path.
        if (mWpsShare) {
            Intent intent = new Intent();
            intent.putExtra("extra_share_file", path);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
