/*
 * Runs remote file requests and local file loads as tasks on the shared concurrent task manager
 * and reports through a settable FileLoadCallBack. loadFileRequest sends a Request that fills the
 * caller's own Response, then hands that Response back with the integer tag. loadLocalFile runs a
 * task keyed by a type string and returns its query list, optionally dropping files that
 * WPSShareFileUtil says cannot be shared. The ids of the latest tasks are kept so cancelRequest
 * can stop them.
 */
package com.zenleMex.checkin.model;

import android.os.AsyncTask;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.melvenix.android.dao.MyFileRecentDaoHelper;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.WPSShareFileUtil;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileLoadModel {
    private FileLoadCallBack mFileLoadCallBack;
    /**
     * 0 means no task has started. Each new task overwrites the id, so cancelRequest only reaches
     * the most recent request.
     */
    private int mRequestTaskId = 0;
    private int mLocalLoadTaskId = 0;

    public void setFileLoadCallBack(FileLoadCallBack callBack) {
        mFileLoadCallBack = callBack;
    }

    public interface FileLoadCallBack {
        void onFileRequestSuccess(Response resp, int requestTag);

        void onFileRequestFailed(int requestTag);

        void onFileLoadSuccess(List<KdFileInfo> magModel, String requestTag);

        void onFileLoadFailed(String requestTag);
    }

    public void cancelRequest() {
        // The > 0 guard skips cancelling when no task of that kind has been started.
        if (mRequestTaskId > 0) {
            TaskManager.getInstance().getConcurrentEngineManager().cancelById(mRequestTaskId, true);
        }
        if (mLocalLoadTaskId > 0) {
            TaskManager.getInstance().getConcurrentEngineManager().cancelById(mLocalLoadTaskId, true);
        }
    }

    /**
     * Both request and resp must be non-null. Otherwise onFileRequestFailed fires at once,
     * synchronously, and no task is queued.
     */
    public void loadFileRequest(final Request request, final Response resp, final int requestTag) {
        if (request != null &&
                resp != null) {
            mRequestTaskId = TaskManager.runInConcurrentTaskManager(requestTag, new TaskManager.TaskRunnable<Integer>() {
                // The caller's Response object is filled by doRemote and returned as is, so
                // results appear in the caller's own instance.
                private Response mResponse = resp;

                @Override
                public void success(Integer requestTag) {
                    if (mFileLoadCallBack != null) {
                        mFileLoadCallBack.onFileRequestSuccess(mResponse, requestTag);
                    }
                }

                @Override
                public void run(Integer requestTag) throws AbsException {
                    HttpRemoter.doRemote(request, mResponse);
                }

                @Override
                public void fail(Integer requestTag, AbsException exception) {
                    if (mFileLoadCallBack != null) {
                        mFileLoadCallBack.onFileRequestFailed(requestTag);
                    }
                }
            });
        } else {
            if (mFileLoadCallBack != null) {
                mFileLoadCallBack.onFileRequestFailed(requestTag);
            }
        }
    }


    private MyFileRecentDaoHelper mFileDaoHelper;

    /**
     * fileInfoList is iterated directly, so it must be non-null; each item is rebuilt as a new
     * KdFileInfo from its JSON form.
     */
    public void saveLocalFile(List<KdFileInfo> fileInfoList, String type) {
        // Created lazily and shared with loadLocalFile, so whichever method runs first builds it.
        if (mFileDaoHelper == null) {
            mFileDaoHelper = new MyFileRecentDaoHelper("");
        }
        List<KdFileInfo> tmpList = new ArrayList<KdFileInfo>();
        for (KdFileInfo fileInfos : fileInfoList) {
            tmpList.add(new KdFileInfo(fileInfos.toJson()));
        }
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

        });
    }

    /**
     * Same as the two-argument version with no share-permission filtering.
     */
    public void loadLocalFile(final String type) {
        loadLocalFile(type, false);
    }

    public void loadLocalFile(final String type, final boolean isFileWithPermission) {
        if (mFileDaoHelper == null) {
            mFileDaoHelper = new MyFileRecentDaoHelper("");
        }
        mLocalLoadTaskId = TaskManager.runInConcurrentTaskManager(type, new TaskManager.TaskRunnable<String>() {
            // A new list for each task; success hands this same list to the callback after run has
            // filtered it.
            List<KdFileInfo> mQueryList = new ArrayList<KdFileInfo>();

            @Override
            public void success(String type) {
                if (mFileLoadCallBack != null) {
                    mFileLoadCallBack.onFileLoadSuccess(mQueryList, type);
                }
            }

            @Override
            public void run(String type) throws AbsException {
                if (isFileWithPermission) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the list is being walked.
                    Iterator<KdFileInfo> iterator=mQueryList.iterator();
                    while (iterator.hasNext()){
                        KdFileInfo infos= iterator.next();
                        if(!WPSShareFileUtil.fileCanShare(infos.getFileName())){
                            iterator.remove();;
                        }
                    }
                }
            }

            @Override
            public void fail(String type, AbsException exception) {
                if (mFileLoadCallBack != null) {
                    mFileLoadCallBack.onFileLoadFailed(type);
                }
            }

        });
    }
}
