/*
 * Fetches pages of the user's file list from ACTION_MY_FILES, either one folder by id or the top
 * level of one file type, and reports through the callback given to the constructor. Both public
 * requestFile overloads build a MyFileRequest with a 1-based page index and pass it to the private
 * overload. That overload runs the HTTP call on the concurrent task manager, filling a
 * MyFileResponse. Folder requests report tag 0 with the folder id, and type requests report the
 * type as tag with a null folder id, so one callback can tell them apart.
 */
package com.zenleMex.checkin.model;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.message.MyFileResponse;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.message.openserver.MyFileRequest;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Request;

import org.json.JSONException;

import java.util.List;

/**
 * 文件Model
 */
public class FileLoadNewModel {
    /**
     * The user's files: one page of a folder (fileId) or of the top level of one kind (type).
     */
    public static final String ACTION_MY_FILES = "docrest/v1/user/file/list";

    public interface FileLoadCallBack {
        /**
         * 请求文件成功
         */
        void onFileRequestSuccess(List<KdFileInfo> fileInfoList, String folderId, int requestTag);

        /**
         * 请求文件失败
         */
        void onFileRequestFailed(String folderId, int requestTag);

        /**
         * 生成文件ID成功
         */
        void onFileIdGenSuccess(List<KdFileInfo> fileInfoList);

        /**
         * 生成文件ID失败
         */
        void onFileIdGenFialed();
    }

    private FileLoadCallBack mCallback;

    public FileLoadNewModel(FileLoadCallBack callBack) {
        mCallback = callBack;
    }

    public void requestFile(String folderId, int offset, int limit) {
        // A blank folder id is reported as a failure with tag 0, and no request is sent.
        if (StringUtils.isBlank(folderId) && null != mCallback) {
            mCallback.onFileRequestFailed(folderId, 0);
            return;
        }
        try {
            MyFileRequest request = new MyFileRequest(MelvenixConfiguration.getMelveNixIp(), ACTION_MY_FILES);
            request.setFileID(folderId);
            // Turns an offset into a 1-based page, so limit must be non-zero. Offset 40 with limit
            // 20 gives page 3, and offset 25 with limit 20 rounds down to page 2.
            request.setPageIndex(offset / limit + 1);
            request.setPageSize(limit);
            requestFile(request.asRequest(), folderId, 0);
        } catch (JSONException e) {
            // A JSONException while building the request is reported as a failure for this folder.
            mCallback.onFileRequestFailed(folderId, 0);
        }
    }

    /**
     * requestType is one of MyFileRequest's TYPE_ values; it comes back as the request tag.
     */
    public void requestFile(int requestType, int offset, int limit) {
        try {
            MyFileRequest request = new MyFileRequest(MelvenixConfiguration.getMelveNixIp(), ACTION_MY_FILES);
            request.setType(String.valueOf(requestType));
            request.setPageIndex(offset / limit + 1);
            request.setPageSize(limit);
            // The type doubles as the request tag, and folderId is null, so results are matched by
            // tag.
            requestFile(request.asRequest(), null, requestType);
        } catch (JSONException e) {
            mCallback.onFileRequestFailed(null, requestType);
        }
    }

    private void requestFile(final Request request, final String folderId, final int requestType) {
        // A new response for each call, captured by the task, so concurrent requests never share
        // results.
        final MyFileResponse response = new MyFileResponse();
        TaskManager.runInConcurrentTaskManager(requestType, new TaskManager.TaskRunnable<Integer>() {
            @Override
            public void run(Integer tag) throws AbsException {
                HttpRemoter.doRemote(request, response);
            }

            @Override
            public void success(Integer tag) {
                if (mCallback == null) {
                    return;
                }
                // Success only means the transport finished; isOk decides whether the payload
                // counts as a good result.
                if (response.isOk()) {
                    mCallback.onFileRequestSuccess(response.KdFileInfos, folderId, requestType);
                } else {
                    mCallback.onFileRequestFailed(folderId, requestType);
                }
            }

            @Override
            public void fail(Integer tag, AbsException exception) {
                if (mCallback != null) {
                    mCallback.onFileRequestFailed(folderId, requestType);
                }
            }
        });
    }

    /**
     * Returns at once for a null or empty list.
     */
    public void genFileId(List<KdFileInfo> fileInfos) {
        if (fileInfos == null || fileInfos.isEmpty()) {
            return;
        }
    }


}
