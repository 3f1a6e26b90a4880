/*
 * Drives the attendance-group list screen. It builds a paged ListView of groups and requests pages
 * through a SignGroupOperatePresenter, which reports back to the get and delete callbacks
 * registered in the constructor. onCreateView wires the views and asks for the first page.
 * Reaching the bottom, a saved edit or a confirmed delete each flow through the presenter into
 * onSignGroupListGet or onSignGroupDel, which update the adapter and the empty-state container.
 * The isLoading flag is shared by loadSignGroup, the scroll listener and onSignGroupListGet, and
 * stops a second page request while one is pending.
 */
package com.zenleMex.checkin.viewholder;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenleMex.checkin.SignGroupOperatePresenter;
import com.zenleMex.checkin.activity.CheckinGroupAddActivity;
import com.zenleMex.checkin.activity.CheckinGroupAddAndModifyActivity;
import com.zenleMex.checkin.activity.CheckinGroupManageActivity;
import com.zenleMex.checkin.activity.CheckinGroupManageAdapter;
import com.zenleMex.checkin.activity.CheckinGroupManageFixedItemView;
import com.zenleMex.checkin.activity.CheckinGroupManageShiftItemView;
import com.zenleMex.checkin.activity.CheckinGroupSetupActivity;
import com.zenleMex.checkin.domain.SignGroupInfo;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.config.RuntimeConfig;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.ui.viewmodel.ITopView;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 考勤组列表界面
 */
public class SignGroupManageViewHolder extends ITopView implements View.OnClickListener
        , SignGroupOperatePresenter.GetCallback
        , SignGroupOperatePresenter.DelCallback {

    /**
     * Page size for every group request. The next page is asked for at an offset equal to the rows
     * already shown, so with 10 per page the second request starts at offset 10.
     */
    private static final int GROUP_INFO_SIZE = 10;

    private CheckinGroupManageActivity activity;
    private LinearLayout emptyContainer;
    private SignGroupOperatePresenter presenter;
    private PopupWindow advanceSetupPopUp;

    private CheckinGroupManageAdapter groupsAdapter;

    /**
     * True from loadSignGroup until onSignGroupListGet runs. The scroll listener checks it so that
     * hitting the bottom twice does not start overlapping requests.
     */
    private boolean isLoading = false;

    /**
     * The presenter is bound to both callbacks here, so results come back to onSignGroupListGet
     * and onSignGroupDel. Those methods use the adapter and empty container created in
     * onCreateView, so that must run before any result arrives.
     */
    public SignGroupManageViewHolder(CheckinGroupManageActivity activity) {
        this.activity = activity;
        presenter = new SignGroupOperatePresenter(activity);
        presenter.setDelCallback(this);
        presenter.setGetCallback(this);
    }

    @Override
    public void onCreateView() {

        emptyContainer = (LinearLayout) activity.findViewById(R.id.empty_container);
        // Stays hidden until the first page answer decides whether the list is empty.
        emptyContainer.setVisibility(View.GONE);

        TextView tvAddSingGroup = (TextView) activity.findViewById(R.id.tv_add_sign_group);
        tvAddSingGroup.setOnClickListener(this);
        TextView tvAddSingGroup2 = (TextView) activity.findViewById(R.id.tv_add_sign_group_2);
        tvAddSingGroup2.setOnClickListener(this);


        // Row actions: remove asks for confirmation first, edit opens the editor for a result with
        // request code 100, and the shift row's link opens a guidance web page built from the
        // configured server address.
        groupsAdapter = new CheckinGroupManageAdapter(activity,
                new CheckinGroupManageFixedItemView.OnFixedItemClickListener() {
                    @Override
                    public void onRemoveBtnClicked(SignGroupInfo groupInfo) {
                        showDeleteDialog(groupInfo);
                    }

                    @Override
                    public void onEditBtnClicked(SignGroupInfo groupInfo) {
                        CheckinGroupAddAndModifyActivity.startForResult(activity,
                                "fromEdit", groupInfo,
                                100);
                    }
                }, new CheckinGroupManageShiftItemView.OnShiftItemClickListener() {
            @Override
            public void onLinkClicked(SignGroupInfo groupInfo) {
                ActivityUtils.gotoNewsWebActivity(activity,
                        MelvenixConfiguration.getMelveNixIp() + "/attendancelight/guidance/schedule-guidance.html", "");
            }
        });

        final ListView groupsListView = (ListView) activity.findViewById(R.id.group_list);
        // An 8dp divider-coloured header sits above the rows, which moves every data row down by
        // one list position; the bottom check in the scroll listener depends on this offset.
        View spaceHeaderView = new View(activity);
        spaceHeaderView.setLayoutParams(new AbsListView.LayoutParams(0, Utils.dip2px(activity, 8)));
        spaceHeaderView.setBackgroundColor(activity.getResources().getColor(R.color.dividing_line));
        groupsListView.addHeaderView(spaceHeaderView);
        groupsListView.setAdapter(groupsAdapter);
        groupsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Last visible list position, stored by onScroll and read when scrolling stops.
            int mLastVisibleItemPosition = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only an idle list with no request pending can start a page load.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoading) {
                    // 列表带一个头部视图，滑到底部时最后可见位置等于数据条数
                    int totalItemCount = groupsAdapter.getCount();
                    // 判断是否滚动到底部
                    if (!groupsAdapter.isEmpty() && mLastVisibleItemPosition == totalItemCount) {
                        // Example: with 10 groups shown, the header is position 0 and the rows are
                        // 1 to 10. At the bottom the last visible position is 10, which equals the
                        // count, so the next page is requested at offset 10.
                        loadSignGroup(totalItemCount);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The position is refreshed only while the network is available. Offline it keeps
                // its previous value, so the load check in onScrollStateChanged uses a stale
                // position.
                if (RuntimeConfig.isNetworkAvailable()) {
                    // 获取最后一个可见view的位置
                    mLastVisibleItemPosition = groupsListView.getLastVisiblePosition();
                }
            }
        });

        // The first page always starts at offset 0.
        loadSignGroup(0);
    }

    @Override
    public void onPauseView() {

    }

    @Override
    public void onResumeView() {

    }

    @Override
    public void onRestartView() {

    }

    @Override
    public void onDestoryView() {
        // do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A group was saved in the editor: the list is loaded again from its first page.
        if (resultCode == android.app.Activity.RESULT_OK) {
            // Clearing first stops page 0 from being appended after the old rows. The request code
            // is not checked, so any successful result causes a reload.
            groupsAdapter.clearDataSet();
            loadSignGroup(0);
        }
    }

    /**
     * Shows a full-screen, non-focusable popup anchored at the title bar with a bouncing pointer;
     * its two buttons route back to onClick to either open setup or dismiss.
     */
    public void showAdvanceSetupPopup() {
        try {
            View contentView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_sign_group_setup_tip, null);

            contentView.findViewById(R.id.tv_sign_group_setup).setOnClickListener(this);
            contentView.findViewById(R.id.sign_group_set_dismiss).setOnClickListener(this);
            contentView.findViewById(R.id.im_pointer).startAnimation(getTranslateAnimation());

            advanceSetupPopUp = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            advanceSetupPopUp.setFocusable(false);
            advanceSetupPopUp.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));

            // setLayoutInScreenEnabled is reached by reflection. If the lookup or the call throws,
            // the catch prints the trace and showAtLocation is skipped, so no popup appears.
            Class<?> clazz = Class
                    .forName("android.widget.PopupWindow");
            Method method = clazz
                    .getMethod("setLayoutInScreenEnabled", boolean.class);
            method.invoke(advanceSetupPopUp, true);

            advanceSetupPopUp.showAtLocation(activity.getTitleBar(), Gravity.LEFT | Gravity.TOP, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the popup was never created or is already hidden.
     */
    public void dismissAdvanceSetupPopup() {
        if (advanceSetupPopUp != null && advanceSetupPopUp.isShowing()) {
            advanceSetupPopUp.dismiss();
        }
    }

    private TranslateAnimation getTranslateAnimation() {
        // Moves the pointer vertically from 8 pixels above its place to 6 pixels below, a travel
        // of 14 pixels.
        TranslateAnimation am = new TranslateAnimation(0, 0, -8, 6);

        // -1 repeats without end and REVERSE plays each pass backwards, so the pointer goes down
        // for 250 ms, then up for 250 ms, and so on.
        am.setRepeatCount(-1);
        am.setRepeatMode(Animation.REVERSE);
        am.setDuration(250);

        return am;
    }

    private void loadSignGroup(int offset) {
        // Set before the request so the scroll listener ignores further bottom hits until the
        // answer comes back.
        isLoading = true;
        presenter.getSignGroup(offset, GROUP_INFO_SIZE, activity);
    }

    @Override
    public void onClick(View v) {
        // Both add buttons open the same add screen. The two popup buttons either dismiss the
        // popup or open the setup screen. Other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_add_sign_group:
            case R.id.tv_add_sign_group_2:
                CheckinGroupAddActivity.start(activity);
                break;
            case R.id.sign_group_set_dismiss:
                dismissAdvanceSetupPopup();
                break;
            case R.id.tv_sign_group_setup:
                CheckinGroupSetupActivity.start(activity);
                break;
        }
    }

    private void showDeleteDialog(final SignGroupInfo groupInfo) {

        final String signGroupName = groupInfo.getSignGroupName();
        // Cancel closes the dialog without any action. Only confirm sends the delete, and its
        // outcome arrives in onSignGroupDel.
        DialogFactory.showMyDialogNormal(activity,
                AndroidUtils.s(R.string.sign_delete_group),
                AndroidUtils.s(R.string.sign_delete_format, signGroupName),
                AndroidUtils.s(com.melvenix.lib.R.string.cancel),
                new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View which) {
                        // do nothing
                    }
                },
                AndroidUtils.s(com.melvenix.lib.R.string.confirm),
                new MyDialogBase.onBtnClickListener() {
                    @Override
                    public void onBtnClick(View which) {
                        presenter.delSignGroup(groupInfo, activity);
                    }
                }, true, true);
    }


    @Override
    public void onSignGroupListGet(boolean getSuccess, List<SignGroupInfo> signGroupInfoList) {
        // Cleared before the finishing check so the flag is reset even when the answer is dropped.
        isLoading = false;

        if (ActivityUtils.isActivityFinishing(activity)) {
            return;
        }

        // A failed request adds nothing, but the empty check below still runs, so a failed first
        // page shows the empty container.
        if (getSuccess) {
            groupsAdapter.addDataSet(signGroupInfoList);
        }

        if (groupsAdapter.isEmpty()) {
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSignGroupDel(boolean delSuccess, SignGroupInfo removedGroupInfo) {
        if (ActivityUtils.isActivityFinishing(activity)) {
            return;
        }

        ToastUtils.showMessage(MelvenixApplication.getContext(),
                delSuccess ? R.string.sign_delete_group_success : R.string.sign_delete_group_failed);

        // On failure only the toast is shown and the list stays as it was.
        if (delSuccess) {
            groupsAdapter.remove(removedGroupInfo);

            if (groupsAdapter.isEmpty()) {
                emptyContainer.setVisibility(View.VISIBLE);
            } else {
                emptyContainer.setVisibility(View.GONE);
                // The adapter is notified only when rows remain; when the last row is removed, the
                // empty container is shown instead.
                groupsAdapter.notifyDataSetChanged();
            }
        }
    }
}
