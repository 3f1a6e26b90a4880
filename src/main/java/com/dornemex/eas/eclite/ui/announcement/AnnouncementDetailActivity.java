/*
 * Shows one announcement passed in as a Parcelable extra and lets group managers delete it. The
 * AnnouncementParam extra decides whether the delete button is shown and supplies the notice id
 * for the request. Deletion runs through a confirmation dialog, a progress dialog and a remote
 * request. On success it posts an AnnouncementChangeEvent on the main thread, sets RESULT_OK and
 * finishes. Otherwise it shows the server's error.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.DelAnnouncementRequest;
import com.dornemex.eas.eclite.message.DelAnnouncementResponse;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

public class AnnouncementDetailActivity extends SwipeBackActivity {
    /**
     * Extra key for the entity. The AnnouncementParam is read under its own class name instead.
     */
    public static final String ANNOUNCEMENT_DETAIL = "announcement_detail";
    private ProgressDialog mProgressDialog;
    private TextView mTitle;
    private TextView mContent;
    private TextView mPublisher;
    private TextView mPublishTime;
    private AnnouncementEntity announcementEntity;
    private AnnouncementParam intentParam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement_detail);
        // initView reads both announcementEntity and intentParam, so the extras must be loaded
        // first.
        initIntentData();
        initView();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_announcement_detail));
        mTitleBar.setEnabled(true);
        // The listener is always attached. setTitle decides whether the right button is visible at
        // all.
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAnnouncement();
            }
        });
    }

    /**
     * Only a group manager sees the red delete button.
     */
    private void setTitle() {
        if (intentParam.isGroupManager()) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnText(getString(R.string.group_announcement_del));
            mTitleBar.setRightBtnTextColor(R.color.caution_fc4);
        } else {
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    private void initIntentData() {
        intentParam = getIntent().getParcelableExtra(AnnouncementParam.class.getName());
        announcementEntity = getIntent().getParcelableExtra(ANNOUNCEMENT_DETAIL);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.announcement_title);
        mContent = (TextView) findViewById(R.id.announcement_content);
        mPublisher = (TextView) findViewById(R.id.announcement_publisher);
        mPublishTime = (TextView) findViewById(R.id.announcement_publish_time);
        // Lets a long body scroll inside its TextView.
        mContent.setMovementMethod(new ScrollingMovementMethod());
        setTextNotNull(mTitle, announcementEntity.getTitle());
        setTextNotNull(mContent, announcementEntity.getContent());
        setTextNotNull(mPublisher, announcementEntity.getPublisher());
        setTextNotNull(mPublishTime, announcementEntity.getPublishTime());
        setTitle();
    }

    /**
     * Unlike the adapter's version, a null or empty value leaves the view's existing text in
     * place.
     */
    private void setTextNotNull(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that is still showing when the activity is destroyed.
        dismissProgress();
    }

    public void showProgress(String message) {
        // Only one dialog is created. While it is showing, later calls and their messages are
        // ignored.
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.getProgressDlg(this, message);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void delAnnouncement() {
        // The dialog has an empty title and no cancel listener. Only the OK button starts the
        // delete.
        DialogFactory.showMyDialog2Btn(this, "", "确认要删除该公告?", "取消", null, "确定", new MyDialogBase.onBtnClickListener() {

            @Override
            public void onBtnClick(View view) {

                showProgress(AnnouncementDetailActivity.this.getString(R.string.delete_announcement_loading));
                DelAnnouncementRequest request = new DelAnnouncementRequest();
                // The request carries the notice id from the intent parameter and the shared
                // HttpRemoter.openToken.
                request.setParam(intentParam.getNoticeId(), HttpRemoter.openToken);
                DelAnnouncementResponse resp = new DelAnnouncementResponse();
                NetInterface.doHttpRemote(AnnouncementDetailActivity.this, request, resp, new AsynCallback<Response>() {
                    @Override
                    public void callback(Response r) {
                        // If the activity is already finishing, the callback does no UI work, and
                        // onDestroy dismisses the dialog instead.
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgress();
                        // A null response only dismisses the progress dialog, with no message and
                        // no result.
                        if (r != null) {
                            DelAnnouncementResponse resp = (DelAnnouncementResponse) r;
                            if (resp.isSuccess()) {
                                AnnouncementChangeEvent announcementChangeEvent = new AnnouncementChangeEvent();
                                // The event is posted with default flags so that listeners on the
                                // bus learn the announcements changed.
                                BusProvider.postOnMain(announcementChangeEvent);
                                setResult(RESULT_OK);
                                AnnouncementDetailActivity.this.finish();
                            } else {
                                ToastUtils.showMessage(AnnouncementDetailActivity.this, resp.getError());
                            }
                        }
                    }
                });
            }
        });
    }
}
