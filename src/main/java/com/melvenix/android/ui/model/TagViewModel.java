package com.melvenix.android.ui.model;

import android.content.Context;

import com.dornemex.eas.eclite.message.MarkDeleteRequest;
import com.dornemex.eas.eclite.message.MarkDeleteResponse;
import com.dornemex.eas.eclite.message.MarkListRequest;
import com.dornemex.eas.eclite.message.MarkListResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.Response;
import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's marks (bookmarks), loaded from the server a page at a time. Results go to every
 * registered callback; the marks loaded so far are kept until clearMoreData.
 */
public class TagViewModel {

    public interface ITagCallback {
        void loadRefreshSuccess(List<MarkInfo> tags, boolean remoteHasMore);

        void loadRefreshError(String toastMsg);

        void loadMoreSuccess(List<MarkInfo> tags, boolean remoteHasMore);

        void loadMoreError(String toastMsg);

        void removeItemSuccess(MarkInfo tag);

        void removeItemError(String toastMsg);

        void removeAllSuccess();

        void removeAllError(String toastMsg);

        void addCalendarSuccess(MarkInfo tag);

        void addCalendarError(String toastMsg);

        void onItemClick(int position, MarkInfo item);

        boolean onItemLongClick(int position, MarkInfo item);
    }

    /**
     * Each callback is held once, so it hears each result once.
     */
    private final List<ITagCallback> mCallbacks = new ArrayList<ITagCallback>();
    /**
     * Marks loaded so far: a refresh replaces them, a next page appends, and a successful removal
     * drops one.
     */
    private final List<MarkInfo> mTags = new ArrayList<MarkInfo>();

    public void register(ITagCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregister(ITagCallback callback) {
        mCallbacks.remove(callback);
    }

    public void loadRefreshData(Context context) {
        load(context, null);
    }

    public void loadMoreData(Context context, String lastId) {
        load(context, lastId);
    }

    /**
     * Empties the kept marks without telling any callback.
     */
    public void clearMoreData() {
        mTags.clear();
    }

    public void removeTag(Context context, final MarkInfo tag) {
        // tag.id is read at once, so a null tag throws here before any request is made.
        final MarkDeleteRequest req = new MarkDeleteRequest(tag.id);
        TaskManager.runInConcurrentTaskManager(new MarkDeleteResponse(),
                new TaskManager.TaskRunnable<Response>() {
            @Override
            public void run(Response resp) throws AbsException {
                HttpRemoter.doRemote(req, resp);
            }

            @Override
            public void success(Response resp) {
                // Loops over a copy, so a callback may register or unregister during the loop
                // without a ConcurrentModificationException.
                for (ITagCallback callback : new ArrayList<ITagCallback>(mCallbacks)) {
                    if (resp.isOk()) {
                        callback.removeItemSuccess(tag);
                    } else {
                        callback.removeItemError(resp.getError());
                    }
                }
                // Only a successful delete drops the mark from the kept list; on error it stays.
                if (resp.isOk()) {
                    mTags.remove(tag);
                }
            }

            @Override
            public void fail(Response resp, AbsException e) {
                // A failure takes the same path as a reply, so callbacks get the outcome from
                // resp.isOk() and resp.getError().
                success(resp);
            }
        }, context);
    }

    /** A null lastId loads the first page again. */
    private void load(Context context, final String lastId) {
        final MarkListRequest req = new MarkListRequest(lastId);
        TaskManager.runInConcurrentTaskManager(new MarkListResponse(),
                new TaskManager.TaskRunnable<MarkListResponse>() {
            @Override
            public void run(MarkListResponse resp) throws AbsException {
                HttpRemoter.doRemote(req, resp);
            }

            @Override
            public void success(MarkListResponse resp) {
                // A null lastId is a refresh; any other value asks for the page after that mark.
                boolean refresh = lastId == null;
                if (resp.isOk()) {
                    // The kept marks change only on an OK reply: a refresh replaces them, a next
                    // page is appended.
                    if (refresh) {
                        mTags.clear();
                    }
                    mTags.addAll(resp.tags);
                }
                for (ITagCallback callback : new ArrayList<ITagCallback>(mCallbacks)) {
                    if (!resp.isOk()) {
                        if (refresh) {
                            callback.loadRefreshError(resp.getError());
                        } else {
                            callback.loadMoreError(resp.getError());
                        }
                    } else if (refresh) {
                        // Callbacks get only this page's marks, not the whole kept list.
                        callback.loadRefreshSuccess(resp.tags, resp.hasMore);
                    } else {
                        callback.loadMoreSuccess(resp.tags, resp.hasMore);
                    }
                }
            }

            @Override
            public void fail(MarkListResponse resp, AbsException e) {
                // Failures are routed like replies, by resp.isOk() and resp.getError().
                success(resp);
            }
        }, context);
    }
}
