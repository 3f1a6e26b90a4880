package com.zenleMex.checkin.model;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.support.net.Request;

import java.util.List;

/**
 * 文件Model
 */
public class FileLoadNewModel {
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

    /**
     * A blank folderId is reported as a failure with request tag 0, but only when a callback is
     * set.
     */
    public void requestFile(String folderId, int offset, int limit) {
        if (StringUtils.isBlank(folderId) && null != mCallback) {
            mCallback.onFileRequestFailed(folderId, 0);
            return;
        }
    }

    public void requestFile(int requestType, int offset, int limit) {
    }

    private void requestFile(Request request, final String folderId, final int requestType) {
    }

    public void genFileId(List<KdFileInfo> fileInfos) {
        // A null or empty list returns at once and fires no callback.
        if (fileInfos == null || fileInfos.isEmpty()) {
            return;
        }
    }


}
