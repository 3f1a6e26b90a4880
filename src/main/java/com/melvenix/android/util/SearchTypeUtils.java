package com.melvenix.android.util;

import com.melvenix.android.domain.SearchFileModule;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.message.FileFilterAuthorRequest;
import com.dornemex.eas.eclite.message.FileFilterAuthorResponse;
import com.dornemex.eas.eclite.message.SearchFileRequest;
import com.dornemex.eas.eclite.message.SearchFromWebResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;

import java.util.List;

/**
 * Searches of the search screens that go to the server; the answer comes back on the main thread.
 */
public class SearchTypeUtils {

    public interface SearchTypeListener {
        void onSuccess(String keyword, List<SearchInfo> searchInfos, boolean hasMore);

        void onFailed(String errMsg);
    }

    /**
     * Shared files whose name holds the keyword, sent between startDate and endDate by sender
     * (empty for any), one page (page from 1); the hits come as SEARCHTYPE_WEB_FILE.
     */
    public static void searchFilesFromWeb(int limitCount, final String keyword, String startDate, String endDate,
                                          String sender, int page, final SearchTypeListener listener) {
        // The request and response are built here and shared by run, on a worker thread, and
        // success or fail, on the main thread.
        final SearchFileRequest request = new SearchFileRequest();
        request.word = keyword;
        request.startDate = startDate;
        request.endDate = endDate;
        request.sender = sender;
        request.page = page;
        final SearchFromWebResponse response = new SearchFromWebResponse(SearchInfo.SEARCHTYPE_WEB_FILE, limitCount);
        // The listener always gets the keyword of this call, so a caller can drop answers for a
        // keyword it no longer shows.
        TaskManager.runInConcurrentTaskManager(keyword, new TaskManager.TaskRunnable<String>() {
            @Override
            public void run(String word) throws AbsException {
                HttpRemoter.doRemote(request, response);
            }

            @Override
            public void success(String word) {
                // A completed call can still carry a server error, reported through onFailed with
                // the response's message.
                if (response.isOk()) {
                    listener.onSuccess(keyword, response.searchInfos, response.hasMore);
                } else {
                    listener.onFailed(response.getError());
                }
            }

            @Override
            public void fail(String word, AbsException exception) {
                // The exception's message is passed as it is, so errMsg may be null.
                listener.onFailed(exception.getMessage());
            }
        });
    }

    /**
     * Loads the senders the file search filters by into SearchFileModule; on a failure it keeps
     * those it has.
     */
    public static void loadFileAuthors() {
        final FileFilterAuthorRequest request = new FileFilterAuthorRequest();
        final FileFilterAuthorResponse response = new FileFilterAuthorResponse();
        TaskManager.runInConcurrentTaskManager(request, new TaskManager.TaskRunnable<FileFilterAuthorRequest>() {
            @Override
            public void run(FileFilterAuthorRequest authorRequest) throws AbsException {
                HttpRemoter.doRemote(authorRequest, response);
            }

            @Override
            public void success(FileFilterAuthorRequest authorRequest) {
                if (response.isOk()) {
                    // The senders are replaced only when the answer is OK; otherwise the loaded
                    // list stays.
                    SearchFileModule.getInstance().setAuthorInfos(response.fileFilterAutorInfos);
                }
            }

            @Override
            public void fail(FileFilterAuthorRequest authorRequest, AbsException exception) {
                // The senders loaded before stay.
            }
        });
    }
}
