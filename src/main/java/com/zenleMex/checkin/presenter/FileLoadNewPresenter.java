package com.zenleMex.checkin.presenter;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.model.FileLoadNewModel;

import java.util.List;

/**
 * Presenter between the paged folder list and FileLoadNewModel: folder pages go to the model, its
 * results come back to the list callback with the folder id and request tag.
 */
public class FileLoadNewPresenter {

    private IRequestFileListCallback mFileListRequestCallback;

    private FileLoadNewModel mFileLoadNewModel;

    public FileLoadNewPresenter() {
        // Field initializers run before the constructor body, so mFileLoadCallBack is already set
        // when the model receives it.
        mFileLoadNewModel = new FileLoadNewModel(mFileLoadCallBack);
    }

    public void setRequestFileListCallback(IRequestFileListCallback callback) {
        this.mFileListRequestCallback = callback;
    }

    /**
     * Asks for limit entries of the folder, starting at offset.
     */
    public void requestFile(String folderId, int offset, int limit) {
        mFileLoadNewModel.requestFile(folderId, offset, limit);
    }

    /**
     * Asks for limit entries of the top level of one kind of the user's files (MyFileRequest's
     * TYPE_ values), starting at offset.
     */
    public void requestFile(int requestType, int offset, int limit) {
        mFileLoadNewModel.requestFile(requestType, offset, limit);
    }

    private FileLoadNewModel.FileLoadCallBack mFileLoadCallBack = new FileLoadNewModel.FileLoadCallBack() {
        @Override
        public void onFileRequestSuccess(List<KdFileInfo> fileInfoList, String folderId, int requestTag) {
            // Results that arrive while no callback is set are dropped, not queued.
            if (mFileListRequestCallback != null) {
                mFileListRequestCallback.onRequestFileListGet(fileInfoList, folderId, requestTag);
            }
        }

        @Override
        public void onFileRequestFailed(String folderId, int requestTag) {
            if (mFileListRequestCallback != null) {
                mFileListRequestCallback.onRequestFileListGetFailed(folderId, requestTag);
            }
        }

        // This presenter does nothing with file id generation results.
        @Override
        public void onFileIdGenSuccess(List<KdFileInfo> fileInfoList) {
        }

        @Override
        public void onFileIdGenFialed() {
        }
    };

    public interface IRequestFileListCallback {
        /**
         * id is the folder id and type is the request tag, both as passed back by the model.
         */
        void onRequestFileListGet(List<KdFileInfo> fileList, String id, int type);

        void onRequestFileListGetFailed(String id, int type);
    }
}
