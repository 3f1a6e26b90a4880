/*
 * Lists a group's announcements in a paged RecyclerView and acts as the view for
 * AnnouncementListPresenter. The presenter calls back into setAnnouncements, refreshDone,
 * loadMoreDone and the progress and toast methods. Group id and manager flag come from the
 * AnnouncementParam in the intent and are reused for every request and every screen it opens.
 * Pull-to-refresh, and a RESULT_OK from the edit or detail screen, reload with an empty notice id.
 * Scrolling to the bottom asks for items after the adapter's last notice id. No bottom request is
 * sent while the footer shows Loading or TheEnd or a refresh is running.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.support.lib.DialogFactory;

import java.util.List;

public class AnnouncementListActivity extends SwipeBackActivity implements IAnnouncementListContract.View {

    private PullToRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
    private AnnouncementAdapter mAdapter;
    private LoadingFooter mLoadingFooter;
    private IAnnouncementListContract.Presenter presenter;
    private AnnouncementParam intentParam;
    private View mQuickCreateView;
    private View mNodataView;

    private TextView mNodataTipView;
    /**
     * The create and detail screens share this request code, and onActivityResult reloads only
     * when it returns with RESULT_OK.
     */
    public static final int REFRESH_ANNOUNCEMENT_REQ = 0x63;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement_list);
        // The intent must be read before initView, because setTitle immediately reads the manager
        // flag from intentParam.
        initIntentData();
        initView();
        initPresenter();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_announcement));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("grp_notice_create");
                createAnnouncement();
            }
        });
        mTitleBar.showTitleRightImageview(true);
        mTitleBar.setTitleRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showAnnouncementDialog(AnnouncementListActivity.this, getString(R.string.group_announcement)).show();
            }
        });

        // For the "Group_Announcement" key, the intro dialog is scheduled 300 ms later.
        // useNewFeature is called for the same key right after scheduling.
        if (AppPrefs.isNewFeature("Group_Announcement")) {
            mTitleBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogFactory.showAnnouncementDialog(AnnouncementListActivity.this, getString(R.string.group_announcement)).show();
                }
            }, 300);
            AppPrefs.useNewFeature("Group_Announcement");
        }
    }

    private void refreshUI() {
        // The count comes from the inner adapter rather than the wrapper that holds the footer
        // view.
        if (mAdapter.getItemCount() <= 0) {
            showNoDataView();
        } else {
            mNodataView.setVisibility(View.GONE);
        }
    }

    private void initIntentData() {
        intentParam = (AnnouncementParam) getIntent().getParcelableExtra(AnnouncementParam.class.getName());
    }

    /**
     * Only group managers get the "create new" right button; for everyone else it is hidden.
     */
    private void setTitle() {
        if (intentParam.isGroupManager()) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnText(getString(R.string.create_new));
        } else {
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    private void initView() {
        setTitle();
        mNodataView = findViewById(R.id.no_data_view);
        mQuickCreateView = mNodataView.findViewById(R.id.manager_quick_create);
        mNodataTipView = (TextView) mNodataView.findViewById(com.melvenix.lib.R.id.info);
        mQuickCreateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.traceCountlyEvent("grp_notice_create_QUICK");
                createAnnouncement();
            }
        });
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.common_ptr_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh passes true with an empty notice id, so it starts from the newest
                // items rather than after the last loaded one.
                mRefreshLayout.setRefreshing(true);
                presenter.loadMore(true, intentParam.getGroupId(), "");
            }
        });
        mLoadingFooter = new LoadingFooter(this);
        mAdapter = new AnnouncementAdapter(this);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        mAdapter.setWrapper(mHeaderAndFooterWrapper);
        // The loading footer is a footer of the wrapper, which is what the RecyclerView displays,
        // so data changes are redrawn through the wrapper.
        mHeaderAndFooterWrapper.addFootView(mLoadingFooter.getView());
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
        mAdapter.setOnItemClickListener(new AnnouncementAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(AnnouncementEntity data) {
                Intent intent = new Intent(AnnouncementListActivity.this, AnnouncementDetailActivity.class);
                intent.putExtra("announcement_detail", data);
                // The shared intentParam is changed in place, so it keeps the id of the most
                // recently tapped announcement.
                intentParam.setNoticeId(data.getId());
                intent.putExtra(AnnouncementParam.class.getName(), intentParam);
                startActivityForResult(intent, REFRESH_ANNOUNCEMENT_REQ);
            }
        });


        mRecyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // This guard stops a bottom request while one is loading, while a refresh runs, or
                // after the last page was reported.
                if (mLoadingFooter.getState() == LoadingFooter.State.Loading
                        || mLoadingFooter.getState() == LoadingFooter.State.TheEnd
                        || mRefreshLayout.isRefreshing()) {
                    return;
                }

                // With fewer items than one page (10), reaching the bottom never requests more.
                if (mAdapter.getItemCount() >= 10) {
                    // The adapter's last notice id is the paging cursor, so each request continues
                    // after the items already shown.
                    presenter.loadMore(false, intentParam.getGroupId(), mAdapter.getLastNoticeId());
                }
            }
        });

        mHeaderAndFooterWrapper.notifyDataSetChanged();


    }

    @Override
    public void refreshDone(boolean hasMore) {
        // When hasMore is false, the footer goes to TheEnd, which blocks further bottom loads
        // until a refresh or load reports more.
        mLoadingFooter.setState(hasMore ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd);
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setRefreshComplete();
    }

    @Override
    public void startRefresh() {
        mRefreshLayout.setRefreshing(true);
    }

    @Override
    public void startLoadMore() {
        // The Loading state set here is what keeps onBottom from firing a second request.
        mLoadingFooter.setState(LoadingFooter.State.Loading);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void loadMoreDone(boolean hasMore) {
        // Same Idle or TheEnd choice as refreshDone, with 300 passed as the second argument to
        // setState.
        mLoadingFooter.setState(hasMore ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd, 300);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Nothing is stored here; the presenter field is assigned directly in initPresenter.
     */
    @Override
    public void setPresenter(IAnnouncementListContract.Presenter presenter) {

    }

    private void initPresenter() {
        // The first page is requested with refresh false and an empty notice id, before start() is
        // called.
        presenter = new AnnouncementListPresenter(this, this);
        presenter.loadMore(false, intentParam.getGroupId(), "");
        presenter.start();
    }

    /**
     * Managers see a tip with the quick-create entry; other users see a plain no-announcement tip.
     */
    private void showNoDataView() {
        mNodataView.setVisibility(View.VISIBLE);
        if (intentParam.isGroupManager()) {
            mNodataTipView.setText(R.string.no_announcement_dot);
            mQuickCreateView.setVisibility(View.VISIBLE);
        } else {
            mNodataTipView.setText(R.string.no_announcement);
            mQuickCreateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAnnouncements(List<AnnouncementEntity> announcements) {
        mAdapter.setAnnouncements(announcements);
        mHeaderAndFooterWrapper.notifyDataSetChanged();
        refreshUI();
    }

    /**
     * Both the title-bar button and the quick-create entry land here, passing the same group param
     * to the editor.
     */
    private void createAnnouncement() {
        Intent intent = new Intent(this, AnnouncementEditActivity.class);
        intent.putExtra(AnnouncementParam.class.getName(), intentParam);
        startActivityForResult(intent, REFRESH_ANNOUNCEMENT_REQ);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }


    @Override
    public void showProgress(String str) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.getProgressDlg(this, str);
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showToast(String str) {
        // Null or empty messages are dropped rather than shown as blank toasts.
        if (!TextUtils.isEmpty(str)) {
            ToastUtils.showMessage(this, str);
        }
    }

    @Override
    public boolean isActivityFinish() {
        return isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or non-OK returns leave the current list untouched; only RESULT_OK triggers a
        // reload from the start.
        if (requestCode == REFRESH_ANNOUNCEMENT_REQ && resultCode == RESULT_OK) {
            presenter.loadMore(true, intentParam.getGroupId(), "");
        }
    }
}
