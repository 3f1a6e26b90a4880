/*
 * Requests a group's announcement list from the server and hands the view one list that the
 * presenter keeps across calls. The constructor creates that list and registers the presenter with
 * the view through setPresenter. Each loadMore call tells the view that a refresh or load-more has
 * started, then sends the request with the shared open token, group id and notice id. The callback
 * ends the same kind of progress before it updates the list. On failure the server's error is
 * toasted, and the unchanged list is still passed to setAnnouncements.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Activity;

import com.dornemex.eas.eclite.message.GetAnnouncementListRequest;
import com.dornemex.eas.eclite.message.GetAnnouncementListResponse;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the announcement list screen; the list field holds the announcements loaded so far (a
 * refresh starts it again).
 */
public class AnnouncementListPresenter implements IAnnouncementListContract.Presenter {

    private IAnnouncementListContract.View mView;
    private Activity activity;
    /**
     * The same list object is handed to setAnnouncements on every call; the presenter never builds
     * a new one.
     */
    private List<AnnouncementEntity> announcementEntityList;

    public AnnouncementListPresenter(IAnnouncementListContract.View view,Activity activity){
        this.mView = view;
        this.activity = activity;
        announcementEntityList = new ArrayList<>();
        mView.setPresenter(this);
    }


    @Override
    public void start() {
    }

    @Override
    public void loadMore(final boolean isRefresh, String groupId, String noticeId) {
        if (isRefresh) {
            mView.startRefresh();
        } else {
            mView.startLoadMore();
        }
        GetAnnouncementListRequest request = new GetAnnouncementListRequest();
        request.setOpentoken(HttpRemoter.openToken);
        request.setParam(groupId, noticeId);
        GetAnnouncementListResponse resp = new GetAnnouncementListResponse();
        NetInterface.doHttpRemote(activity, request, resp, new AsynCallback<Response>() {
            @Override
            public void callback(Response result) {
                GetAnnouncementListResponse resp = (GetAnnouncementListResponse)result;
                // Once the screen is finished, the callback returns before touching the view, so
                // not even the done notification is sent.
                if (mView.isActivityFinish()) {
                    return;
                }
                if (isRefresh) {
                    // Progress ends before resp is checked, so a null response still stops the
                    // refresh or load-more indicator but leaves the list untouched.
                    mView.refreshDone(true);
                } else {
                    mView.loadMoreDone(true);
                }
                if (resp != null) {
                    if (resp.isSuccess()) {
                        if (isRefresh) {
                            // Clearing happens only inside the success branch, so a failed refresh
                            // keeps the previous items.
                            announcementEntityList.clear();
                        }
                        // A load-more result is appended after the items already shown.
                        if (resp.announcementEntityList != null) {
                            announcementEntityList.addAll(resp.announcementEntityList);
                        }
                    } else {
                        String error = resp.getError();
                        mView.showToast(error);
                    }
                    //加载公告数据
                    mView.setAnnouncements(announcementEntityList);
                }
            }
        });
    }
}
