/*
 * Lets a manager write a group announcement title and content and publish them. A publish button
 * in the title bar validates both fields and only then sends a CreateAnnounceRequest for the group
 * id taken from the AnnouncementParam in the intent. A counter under the content shows live how
 * many characters are left, or how far over the 500 limit the text is. On success it posts an
 * AnnouncementChangeEvent with the popup flag set, returns RESULT_OK and finishes; otherwise it
 * shows the server error as a toast. The progress dialog field is shared by publishing, the
 * network callback and onDestroy.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.BusProvider;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.CreateAnnounceRequest;
import com.dornemex.eas.eclite.message.CreateAnnounceResponse;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

public class AnnouncementEditActivity extends SwipeBackActivity {


    private EditText mTitleEdit;
    private EditText mContentEdit;
    private TextView mCountTips;
    private AnnouncementParam intentParam;

    /**
     * Limits are inclusive and count String.length() characters: titles may be 4 to 40, content 15
     * to 500.
     */
    private int TILTE_MIN_COUNT = 4;
    private int TITLE_MAX_COUNT = 40;

    private int CONTENT_MIN_COUNT = 15;
    private int CONTENT_MAX_COUNT = 500;

    /**
     * Null means no progress dialog is showing; at most one exists at a time.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement_edit);
        initView();
        initIntentData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_announcement_edit));
        mTitleBar.setRightBtnText(getString(R.string.group_announcement_publish));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAnnouncement()) {
                    publishAnnouncement();
                }
            }
        });
    }

    private void initView() {
        mTitleEdit = (EditText) findViewById(R.id.announcement_title);
        mContentEdit = (EditText) findViewById(R.id.announcement_content);
        mCountTips = (TextView) findViewById(R.id.count_tips);

        // After 500 ms the title field asks for focus, and the keyboard is requested only if that
        // focus request succeeds.
        mTitleEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean checkFocus = mTitleEdit.requestFocus();
                if (checkFocus) {
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(mTitleEdit, 0);
                }
            }
        }, 500);

        mContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    int len = s.length();
                    int temp;
                    if (len > CONTENT_MAX_COUNT) {
                        mCountTips.setTextColor(getResources().getColor(R.color.caution_fc4));
                        temp = len - CONTENT_MAX_COUNT;
                        mCountTips.setText("-" + temp);
                    } else {
                        temp = CONTENT_MAX_COUNT - len;
                        mCountTips.setTextColor(getResources().getColor(R.color.secondary_fc2));
                        mCountTips.setText("" + temp);
                    }
                }
            }
        });

    }

    private void initIntentData() {
        intentParam = (AnnouncementParam) getIntent().getParcelableExtra(AnnouncementParam.class.getName());
    }


    private boolean checkAnnouncement() {
        String title = mTitleEdit.getText().toString();
        String content = mContentEdit.getText().toString();
        // The title is checked first, and the || short-circuits, so only the first invalid field
        // gets a toast and focus.
        if (!checkText(true, title) || !checkText(false, content)) {
            return false;
        }
        return true;
    }

    /**
     * Picks the title or content limits and messages, then classifies the length. Zero gets the
     * null message, below the minimum gets the not-enough message, and above the maximum gets the
     * too-much message. For example, the title "abc" (3 < 4) fails as too short. Whitespace counts
     * toward the length, so a title of four spaces passes.
     */
    private boolean checkText(boolean isTitle, String text) {
        int minCount = CONTENT_MIN_COUNT;
        int maxCount = CONTENT_MAX_COUNT;
        String minTips = getString(R.string.content_error_not_enough);
        String maxTips = getString(R.string.content_error_too_much);
        String nullTips = getString(R.string.content_error_null);

        if (isTitle) {
            minCount = TILTE_MIN_COUNT;
            maxCount = TITLE_MAX_COUNT;
            minTips = getString(R.string.title_error_not_enough);
            maxTips = getString(R.string.title_error_too_much);
            nullTips = getString(R.string.title_error_null);
        }

        int len;
        if (TextUtils.isEmpty(text)) {
            len = 0;
        } else {
            len = text.length();
        }

        String tips = "";

        if (len == 0) {
            tips = nullTips;
        } else if (len < minCount) {
            tips = minTips;
        } else if (len > maxCount) {
            tips = maxTips;
        }

        // A non-empty tips value marks a failed check.
        if (!TextUtils.isEmpty(tips)) {
            dealCheckError(isTitle);
            ToastUtils.showMessage(this, tips);
            return false;
        }
        return true;
    }

    /**
     * Puts the cursor at the end of the failing field and focuses it with the keyboard shown. If
     * focus is refused, it hides the keyboard instead.
     */
    private void dealCheckError(boolean isTitle) {
        EditText editText;
        if (isTitle) {
            editText = mTitleEdit;
        } else {
            editText = mContentEdit;
        }
        editText.setSelection(editText.length());
        if (editText.requestFocus()) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mgr.showSoftInput(editText, 0);
        } else {
            ActivityUtils.hideInputManager(this);
        }
    }

    /**
     * Requires the intent to have carried an AnnouncementParam, since its group id is read here.
     * Title and content are sent as typed, without trimming.
     */
    private void publishAnnouncement() {
        // The progress dialog opens before the request and is closed in the callback or in
        // onDestroy.
        showProgress(getString(R.string.publish_announcement_loading));
        CreateAnnounceRequest request = new CreateAnnounceRequest();
        CreateAnnounceResponse resp = new CreateAnnounceResponse();

        request.setParam(
                intentParam.getGroupId(),
                mTitleEdit.getText().toString(),
                mContentEdit.getText().toString(),
                HttpRemoter.openToken
        );

        NetInterface.doHttpRemote(this, request, resp, new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // If the activity is already finishing, the callback does nothing; onDestroy then
                // dismisses the progress dialog.
                if (!isFinishing()) {
                    dismissProgress();
                    // A null response only dismisses progress, leaving the user on the edit screen
                    // to retry.
                    if (r != null) {
                        CreateAnnounceResponse resp = (CreateAnnounceResponse) r;
                        if (resp.isSuccess()) {
                            AnnouncementChangeEvent announcementChangeEvent = new AnnouncementChangeEvent();
                            announcementChangeEvent.setShowPopup(true);
                            BusProvider.postOnMain(announcementChangeEvent);
                            // AnnouncementListActivity reloads its list when this result comes
                            // back for REFRESH_ANNOUNCEMENT_REQ.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.showMessage(AnnouncementEditActivity.this, resp.getError());
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    /**
     * If a dialog already exists, the call is ignored, including its new text.
     */
    public void showProgress(String str) {
        if (mProgressDialog == null) {
            mProgressDialog = DialogFactory.getProgressDlg(this, str);
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field lets the next showProgress create a fresh dialog.
            mProgressDialog = null;
        }
    }

}
