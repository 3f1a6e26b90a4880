package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

/**
 * Late / early-leave explanation form for one check-in: the reason typed here is sent with the sign id
 * and feedback type ("LATE" or early leave) to the attendance feedback form.
 */
public class MobileCheckInFeedbackActivity extends SwipeBackActivity2 {
    public static final String EXTRA_FEEDBACK_TYPE = "feedbackType";
    public static final String EXTRA_SIGN_ID = "signId";

    private EditText mReasonView;

    /**
     * Nothing comes back to the caller; the screen just closes after a successful submit.
     */
    public static void start(Activity activity, String feedbackType, String signId) {
        Intent intent = new Intent(activity, MobileCheckInFeedbackActivity.class);
        intent.putExtra(EXTRA_FEEDBACK_TYPE, feedbackType);
        intent.putExtra(EXTRA_SIGN_ID, signId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mobile_checkin_feedback);
        initActionBar(this);
        mReasonView = (EditText) findViewById(R.id.et_feedback_reason);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Any type other than "LATE", null included, gets the early-leave title.
        mTitleBar.setTopTitle("LATE".equals(getIntent().getStringExtra(EXTRA_FEEDBACK_TYPE))
                ? R.string.checkin_dialog_late_early_primary_msg_late : R.string.checkin_dialog_late_eary_primary_msg_early);
        mTitleBar.setRightBtnText(R.string.checkin_feedback_submit);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String reason = mReasonView.getText().toString().trim();
        // A blank reason does nothing and shows no message.
        if (TextUtils.isEmpty(reason)) {
            return;
        }
        // The attendance feedback form, as CommonBusinessPacket.getFeedBackPacket builds it (no photo).
        HttpClientKDCommonPostPacket packet = new HttpClientKDCommonPostPacket(true);
        // The extras are read again at submit time; a missing one is sent as null.
        packet.mHttpParameters.put("feedbackType", getIntent().getStringExtra(EXTRA_FEEDBACK_TYPE));
        packet.mHttpParameters.put("feedbackContent", reason);
        packet.mHttpParameters.put("signId", getIntent().getStringExtra(EXTRA_SIGN_ID));
        packet.mInterfaceUrl = "/attendance/attendance-feedback-form.json";
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, getApplicationContext(),
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    @Override
                    public void onSuccess(int id, HttpClientKDCommonPostPacket packet) {
                        // A reply counts as saved only when its JSON has "success" true; no JSON
                        // or no flag is a failure.
                        if (packet.mJsonObject != null && packet.mJsonObject.optBoolean("success", false)) {
                            ToastUtils.showMessage(MobileCheckInFeedbackActivity.this, R.string.save_success);
                            // Only success closes the screen, so after a failure the typed reason
                            // stays for another try.
                            finish();
                        } else {
                            ToastUtils.showMessage(MobileCheckInFeedbackActivity.this, R.string.save_failed);
                        }
                    }

                    @Override
                    public void onFail(int id, HttpClientKDCommonPostPacket packet, AbsException exception) {
                        ToastUtils.showMessage(MobileCheckInFeedbackActivity.this, R.string.save_failed);
                    }
                });
    }
}
