/*
 * Sends file-list requests and local cache loads through a FileLoadModel and passes the results to
 * up to three listener callbacks. requestFile picks a Response subclass from an integer tag and
 * hands the request, the response and the tag to the model. The model reports back through
 * mFileLoadCallBack, and responseSuccess uses the same tag to cast the response and choose the
 * listener method, so the tag-to-type pairing in both switches must stay in step. createDirectory
 * and renameDirectory build a request and go through requestFile with fixed tags. Set the
 * listeners before requesting, because results that arrive while a callback is null are dropped.
 */
package com.zenleMex.checkin.viewmodle;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.message.AllFileResponse;
import com.zenleMex.checkin.message.CreateDirectoryRequest;
import com.zenleMex.checkin.message.CreateDirectoryResponse;
import com.zenleMex.checkin.message.ListMessageFileResponse;
import com.zenleMex.checkin.message.MyFileResponse;
import com.zenleMex.checkin.message.RenameDirectoryRequest;
import com.zenleMex.checkin.message.SevenDayFileResponse;
import com.zenleMex.checkin.model.FileLoadModel;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.util.List;

public class FileLoadPresenter {

    /**
     * Receives network list results and failures. While it is null, responseSuccess is never
     * reached, so create and rename tips are dropped too even when mRequestTipsCallback is set.
     */
    private IRequestFileListCallback mFileListRequestCallback;

    /**
     * Receives results of local cache loads, keyed by the string cache tag.
     */
    private ILoadFileListCallback mFileListLoadCallback;

    /**
     * Receives user-facing tip strings for create and rename. It is null-checked inside
     * responseSuccess.
     */
    private IRequestTips mRequestTipsCallback;

    public void setRequestFileListCallback(IRequestFileListCallback callback) {
        this.mFileListRequestCallback = callback;
    }

    public void setLoadFileListCallback(ILoadFileListCallback callback) {
        this.mFileListLoadCallback = callback;
    }

    public void setmRequestTipsCallback(IRequestTips mRequestTipsCallback) {
        this.mRequestTipsCallback = mRequestTipsCallback;
    }

    private FileLoadModel mFileLoadModel;

    public FileLoadPresenter() {
        // The mFileLoadCallBack field initializer runs before this constructor body, whatever its
        // position in the class, so the model gets a non-null callback here.
        mFileLoadModel = new FileLoadModel();
        mFileLoadModel.setFileLoadCallBack(mFileLoadCallBack);
    }

    /**
     * 响应成功的处理
     */
    private void responseSuccess(Response localResp, int requestTag) {
        // Each cast below relies on requestFile having created the matching Response type for the
        // same tag. A tag not listed here produces no callback at all.
        switch (requestTag) {
            //-------- tab标签--------
            case FileRequestTag.TAG_CHAT_RECENT:// 聊天 -- 最近
                if (localResp.isOk()) {
                    // The recent-chat tab delivers two lists, unread and read, through the
                    // three-argument overload.
                    mFileListRequestCallback.onRequestFileListGet(requestTag, ((SevenDayFileResponse) localResp).unreadList, ((SevenDayFileResponse) localResp).readList);
                } else {
                    mFileListRequestCallback.onRequestFileListGetFailed(requestTag);
                }
                break;
            case FileRequestTag.TAG_CHAT_DOC:// 聊天 -- 文档
            case FileRequestTag.TAG_CHAT_IMG:// 聊天 -- 图片
            case FileRequestTag.TAG_CHAT_OTHER:// 聊天 -- 其它
                if (localResp.isOk()) {
                    // Document, image and other chat tabs share one response type and the
                    // two-argument overload.
                    mFileListRequestCallback.onRequestFileListGet(requestTag, ((ListMessageFileResponse) localResp).fileList);
                } else {
                    mFileListRequestCallback.onRequestFileListGetFailed(requestTag);
                }
                break;

            //---------- filter 标签------
            case FileRequestTag.TAG_MYFILE_ALL:// 我的文件 -- 全部
            case FileRequestTag.TAG_MYFILE_DOC:// 我的文件 -- 文档
            case FileRequestTag.TAG_MYFILE_IMG:// 我的文件 -- 图片
            case FileRequestTag.TAG_MYFILE_OTHER:// 我的文件 -- 其它
            case FileRequestTag.TAG_MYFILE_RECENT:// 我的文件 -- 最近
                if (localResp.isOk()) {
                    // All five my-file filters share MyFileResponse, so a new filter tag must be
                    // added here and in requestFile.
                    mFileListRequestCallback.onRequestFileListGet(requestTag, ((MyFileResponse) localResp).KdFileInfos);
                } else {
                    mFileListRequestCallback.onRequestFileListGetFailed(requestTag);
                }
                break;

            case FileRequestTag.TAG_CREATE_DIRECTORY:// 创建文件夹
                // With no tips callback, the outcome of creating a folder is silently ignored.
                if (mRequestTipsCallback != null) {
                    if (localResp.isOk()) {
                        // No KdFileInfo is supplied for a created folder, so listeners get null as
                        // the third argument.
                        mRequestTipsCallback.onRequestSuccessed(FileRequestTag.TAG_CREATE_DIRECTORY, AndroidUtils.s(R.string.create_dir_success), null);
                    } else {
                        mRequestTipsCallback.onRequestFailed(AndroidUtils.s(R.string.ext_225));
                    }
                }
                break;

            case FileRequestTag.TAG_RENAME_DIRECTORY:// 重命名
                if (mRequestTipsCallback != null) {
                    if (localResp.isOk()) {
                        mRequestTipsCallback.onRequestSuccessed(FileRequestTag.TAG_RENAME_DIRECTORY, AndroidUtils.s(R.string.rename_success), null);
                    } else {
                        mRequestTipsCallback.onRequestFailed(AndroidUtils.s(R.string.rename_error));
                    }
                }
                break;

            case FileRequestTag.TAG_CHAT_ALL:// 聊天 -- 全部
                if (localResp.isOk()) {
                    // The chat "all" tab also passes the response's folder and file offsets along
                    // with the list.
                    mFileListRequestCallback.onRequestFileListGet(requestTag, ((AllFileResponse) localResp).fileList, ((AllFileResponse) localResp).folderOffset, ((AllFileResponse) localResp).fileOffset);
                } else {
                    mFileListRequestCallback.onRequestFileListGetFailed(requestTag);
                }
                break;
        }

    }

    /**
     * Adapts the model's callbacks to the presenter's listeners. Request results need
     * mFileListRequestCallback, and local loads need mFileListLoadCallback.
     */
    FileLoadModel.FileLoadCallBack mFileLoadCallBack = new FileLoadModel.FileLoadCallBack() {

        @Override
        public void onFileRequestSuccess(Response localResp, int requestTag) {
            if (mFileListRequestCallback != null) {
                responseSuccess(localResp, requestTag);
            }
        }

        @Override
        public void onFileRequestFailed(int i) {
            if (mFileListRequestCallback != null) {
                mFileListRequestCallback.onRequestFileListGetFailed(i);
            }
        }

        @Override
        public void onFileLoadSuccess(List<KdFileInfo> list, String cacheTag) {
            if (mFileListLoadCallback != null) {
                mFileListLoadCallback.onLoadFileListGet(cacheTag, list);
            }
        }

        @Override
        public void onFileLoadFailed(String cacheTag) {
            if (mFileListLoadCallback != null) {
                mFileListLoadCallback.onLoadFileListGetFailed(cacheTag);
            }
        }
    };

    /**
     * Integer tags shared by requestFile and responseSuccess. The values are 0–10 plus 101 for the
     * chat "all" tab, so they must stay unique.
     */
    public static class FileRequestTag {

        //tab标签
        /**
         * 聊天 - 最近
         */
        public static final int TAG_CHAT_RECENT = 0;
        /**
         * 聊天 - 文档
         */
        public static final int TAG_CHAT_DOC = 1;
        /**
         * 聊天 - 图片
         */
        public static final int TAG_CHAT_IMG = 2;
        /**
         * 聊天 - 其它
         */
        public static final int TAG_CHAT_OTHER = 3;
        //filter 标签
        /**
         * 我的文件 - 最近
         */
        public static final int TAG_MYFILE_RECENT = 4;
        /**
         * 我的文件 - 文档
         */
        public static final int TAG_MYFILE_DOC = 5;
        /**
         * 我的文件 - 图片
         */
        public static final int TAG_MYFILE_IMG = 6;
        /**
         * 我的文件 - 其它
         */
        public static final int TAG_MYFILE_OTHER = 7;
        /**
         * 我的文件 - 全部
         */
        public static final int TAG_MYFILE_ALL = 8;

        /**
         * 创建文件夹
         */
        public static final int TAG_CREATE_DIRECTORY = 9;

        /**
         * 重命名文件夹
         */
        public static final int TAG_RENAME_DIRECTORY = 10;

        //tab标签

        /**
         * 聊天 - 全部
         */
        public static final int TAG_CHAT_ALL = 101;
    }

    // 根据tag选择对应的Response
    public void requestFile(Request request, int tag) {
        Response response = null;
        // An unlisted tag leaves response null, and it is still handed to the model.
        switch (tag) {
            case FileRequestTag.TAG_CHAT_RECENT:
                response = new SevenDayFileResponse();
                break;
            case FileRequestTag.TAG_CHAT_DOC:
            case FileRequestTag.TAG_CHAT_IMG:
            case FileRequestTag.TAG_CHAT_OTHER:
                response = new ListMessageFileResponse();
                break;

            case FileRequestTag.TAG_CHAT_ALL:
                response = new AllFileResponse();
                break;

            case FileRequestTag.TAG_MYFILE_ALL:
            case FileRequestTag.TAG_MYFILE_DOC:
            case FileRequestTag.TAG_MYFILE_IMG:
            case FileRequestTag.TAG_MYFILE_OTHER:
            case FileRequestTag.TAG_MYFILE_RECENT:
                response = new MyFileResponse();
                break;
            case FileRequestTag.TAG_CREATE_DIRECTORY:
                // This tag requires a CreateDirectoryRequest, because any other request type
                // throws ClassCastException here. The response is built with the requested folder
                // name.
                response = new CreateDirectoryResponse(((CreateDirectoryRequest) request).name);
                break;
            case FileRequestTag.TAG_RENAME_DIRECTORY:
                response = new AllFileResponse();
                break;
        }


        // The tag travels with the request so that the model's callback can route the result back
        // through responseSuccess.
        mFileLoadModel.loadFileRequest(request, response, tag);
    }

    /**
     * Builds the request and sends it with TAG_CREATE_DIRECTORY. The outcome reaches
     * mRequestTipsCallback only if mFileListRequestCallback is also set.
     */
    public void createDirectory(String name, String groupId) {
        CreateDirectoryRequest request = new CreateDirectoryRequest();
        request.groupId = groupId;
        request.name = name;//要创建的文件夹名字
        requestFile(request, FileRequestTag.TAG_CREATE_DIRECTORY);
    }

    /**
     * Builds the rename request and sends it with TAG_RENAME_DIRECTORY. The outcome is reported
     * like createDirectory's.
     */
    public void renameDirectory(String name, String fileId, String groupId) {
        RenameDirectoryRequest request = new RenameDirectoryRequest();
        request.groupId = groupId;
        request.newName = name;//要重命名的名字
        request.fileId = fileId;
        requestFile(request, FileRequestTag.TAG_RENAME_DIRECTORY);
    }

    /**
     * Loads from the model's local cache under the given tag. Outcomes the model reports through
     * its load callbacks reach mFileListLoadCallback.
     */
    public void loadLocalFile(String tag) {
        mFileLoadModel.loadLocalFile(tag);
    }

    public void loadLocalFile(String tag, boolean enableWpsShare) {
        mFileLoadModel.loadLocalFile(tag, enableWpsShare);
    }

    /**
     * Stores the list in the model's cache under the given tag.
     */
    public void saveLocalFile(List<KdFileInfo> savalist, String tag) {
        mFileLoadModel.saveLocalFile(savalist, tag);
    }

    public void cancelRequest() {
        mFileLoadModel.cancelRequest();
    }

    /**
     * FileList is the list type the listener expects. responseSuccess passes the response fields
     * of each tag, so the element types are not checked against the tag at compile time.
     */
    public interface IRequestFileListCallback<FileList> {
        void onRequestFileListGet(int code, FileList unreadlist, FileList readlist);

        void onRequestFileListGet(int code, FileList list);

        void onRequestFileListGet(int code, FileList list, int folderOffset, int fileOffset);

        void onRequestFileListGetFailed(int code);
    }

    public interface ILoadFileListCallback {
        void onLoadFileListGet(String cacheTag, List<KdFileInfo> fileList);

        void onLoadFileListGetFailed(String cacheTag);
    }

    /**
     * The code is the request tag, and the tips are already resolved from string resources.
     */
    public interface IRequestTips {
        void onRequestSuccessed(int code, String tips, KdFileInfo fileInfo);

        void onRequestFailed(String tips);
    }

}
