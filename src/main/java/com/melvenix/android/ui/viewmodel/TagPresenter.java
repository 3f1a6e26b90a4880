/*
 * Connects the tag list view with TagViewModel, which loads, pages and removes tags and reports
 * back through the ITagCallback methods here. Calls follow the lifecycle. onCreate builds the
 * model, and setView and setContext supply the view and the Context. onStart registers this
 * presenter for callbacks, onStop unregisters it, and onActivityCreated starts the first load.
 * Results are rendered on the view and the loading indicator is stopped. Item clicks open the
 * tag's link through MarkInfo.checkJumpUri, which needs the Context to be an Activity.
 */
package com.melvenix.android.ui.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenix.android.domain.MarkInfo;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.ui.abstractview.ITagView;
import com.melvenix.android.ui.activity.SetCalendarActivity;
import com.melvenix.android.ui.model.TagViewModel;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.TrackUtil;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import java.util.List;

public class TagPresenter implements ITagPresenter, TagViewModel.ITagCallback {
    private ITagView mView = null;
    private Context mContext;
    private TagViewModel mTagModel = null;

    @Override
    public void setView(ITagView view) {
        mView = view;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Needs onCreate to have run first, because mTagModel is null before then.
     */
    public void removeTag(MarkInfo mark){
        mTagModel.removeTag(mContext, mark);
    }

    public void loadRefresh(){
       mTagModel.loadRefreshData(mContext);
    }

    /**
     * Paging continues from the id of the last item the view shows; with no view attached nothing
     * is requested.
     */
    public void loadMore(){
        if (mView != null){
            mTagModel.loadMoreData(mContext, mView.getLastItemId());
        }
    }

    public void onAttach() {

    }

    public void onCreate() {
        mTagModel = new TagViewModel();
    }

    public void onCreateView() {

    }

    /**
     * Clears earlier paging state before showing the spinner and reloading, so the list starts
     * over from the first page. This needs mView to be set already.
     */
    public void onActivityCreated() {
        mTagModel.clearMoreData();
        mView.startLoadingView(true);
        loadRefresh();
    }

    public void onStart() {
        mTagModel.register(this);
    }

    public void onResume() {
    }

    public void onPause() {

    }

    @Override
    public void onStop() {
        mTagModel.unregister(this);
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        // Cancels pending network work started with this Context before clearing the model's
        // paging data.
        TaskManager.getInstance().getConcurrentEngineManager().cancelByContext(mContext, true);
        mTagModel.clearMoreData();
    }

    /**
     * Refresh results pass true as the first argument of stopLoadingView and load-more results
     * pass false. On success the second argument is true and the third is remoteHasMore; on error
     * they are false and true.
     */
    public void loadRefreshSuccess(List<MarkInfo> tags, boolean remoteHasMore){
        mView.renderRefreshList(tags, remoteHasMore);
        mView.stopLoadingView(true, true, remoteHasMore);

    }

    public void loadRefreshError(String toastMsg){
        mView.renderToast(toastMsg);
        mView.stopLoadingView(true, false, true);
    }

    public void loadMoreSuccess(List<MarkInfo> tags, boolean remoteHasMore){
        mView.renderMoreList(tags, remoteHasMore);
        mView.stopLoadingView(false, true, remoteHasMore);

    }

    public void loadMoreError(String toastMsg){
        mView.renderToast(toastMsg);
        mView.stopLoadingView(false, false, true);
    }

    @Override
    public void removeItemSuccess(MarkInfo tag) {

    }

    @Override
    public void removeItemError(String toastMsg) {
        mView.renderToast(toastMsg);
    }

    @Override
    public void removeAllSuccess() {

    }

    @Override
    public void removeAllError(String toastMsg) {

    }

    @Override
    public void addCalendarSuccess(MarkInfo tag) {

    }

    @Override
    public void addCalendarError(String toastMsg) {

    }

    @Override
    public void onItemClick(int position, MarkInfo item) {
        if (item != null && item.media != null) {
            // Media type 3 is handled as a message; 0, 1, 2 and any other value fall into the
            // default branch.
            switch (item.media.type) {
                case 3:// 消息
                    if (item != null && item.media != null) {
                        boolean isCloudhub = false;
                        if (!TextUtils.isEmpty(item.media.uri)) {
                            int isPartner = ShellSPConfigModule.getInstance().getPartnerType() == 1 ? 1 : 0;
                            if (item.media.uri.contains("cloudhub://status") && isPartner == 1) {
                                isCloudhub = true;
                            }
                        }
                        if (!isCloudhub) {// 如果是云枢特殊处理
                            MarkInfo.checkJumpUri((Activity) mContext, item.media.uri, item.media.sendTime);
                        }
                    }
                    break;
                case 0:
                case 1:
                case 2:
                default:
                    TrackUtil.traceEvent(mContext, "mark_detail_jump_back");
                    if (!TextUtils.isEmpty(item.media.uri))
                        item.media.uri += "&title=" + item.title;
                    MarkInfo.checkJumpUri((Activity) mContext, item.media.uri, item.media.sendTime);
                    break;
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position, MarkInfo item) {

        // A null item reports the long click as not handled; any other item consumes it.
        if (item == null)
            return false;

        return true;
    }

    /**
     * Opens SetCalendarActivity with the tag stored under bundle_key_markinfo, then records the
     * swipe event.
     */
    public void setTagNotice(MarkInfo tag){
        Bundle b = new Bundle();
        b.putSerializable("bundle_key_markinfo", tag);
        ActivityIntentTools.gotoActivityNotFinishWithBundle(mContext, SetCalendarActivity.class, b);

        TrackUtil.traceEvent(mContext, "mark_swipe_alarm");
    }

    public void deleteTag(MarkInfo tag){
        removeTag(tag);
        TrackUtil.traceEvent(mContext, "mark_swipe_delete");
    }


}
