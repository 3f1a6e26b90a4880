/*
 * Defines the contract between the announcement list screen and its presenter. The view reports
 * whether its activity is finished, shows progress and toasts, marks each refresh or load-more
 * with a start call and a done call, and receives the whole list through setAnnouncements.
 */
package com.dornemex.eas.eclite.ui.announcement;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;

import java.util.List;

/**
 * In AnnouncementListPresenter, the done call and setAnnouncements happen only when
 * isActivityFinish returns false.
 */
public interface IAnnouncementListContract {

    /**
     * 展示view
     */
    interface View extends BaseView<Presenter>{
        /**显示进度圈*/
        public void showProgress(String text);

        /**关闭进度圈*/
        public void dismissProgress();

        /**Activity是否销毁了*/
        boolean isActivityFinish();

        /**
         * 设置公告列表
         * @param announcementEntityList
         */
        void setAnnouncements(List<AnnouncementEntity> announcementEntityList);

        /**
         * 吐丝
         * @param toast
         */
        public void showToast(String toast);

        /**
         * 是否读取更多完成
         */
        void loadMoreDone(boolean isLoadMore);

        /**
         * 是否刷新完成
         */
        void refreshDone(boolean isRefresh);

        /**开始读取更多*/
        void startLoadMore();

        /**开始刷新*/
        void startRefresh();
    }

    /**
     * 业务层
     */
    interface Presenter extends BasePresenter{

        /**
         * 加载更多
         * @param isRefresh
         * @param currentEntity
         */
        void loadMore(boolean isRefresh,String groupId, String currentEntity);
    }
}
