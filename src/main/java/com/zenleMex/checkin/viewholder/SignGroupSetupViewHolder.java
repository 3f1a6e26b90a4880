/*
 * Edits the late, early-leave, early-sign and flexible-attendance settings of the attendance-group
 * setup screen. onCreateView binds the rows, enables the late/early group and asks the presenter
 * for the stored settings; onSignGroupSetupInfoGet then replaces the held SignGroupSetupInfo and
 * fills the rows from it. Tapping a value row opens a NumberPicker, and onOptionPicked writes the
 * chosen text back to the row remembered in mPickViewId. The title bar's right button copies all
 * row texts into the held settings object and sends it through the presenter.
 * onSignGroupSetupInfoSet closes the screen when the save succeeds.
 */
package com.zenleMex.checkin.viewholder;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleMex.checkin.SignGroupOperatePresenter;
import com.zenleMex.checkin.activity.CheckinGroupSetupActivity;
import com.zenleMex.checkin.domain.SignGroupSetupInfo;
import com.zenleMex.checkin.framework.picker.NumberPicker;
import com.zenleMex.checkin.framework.picker.OptionPicker;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.ui.viewmodel.ITopView;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

public class SignGroupSetupViewHolder extends ITopView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, OptionPicker.OnOptionPickListener,
        SignGroupOperatePresenter.SignGroupSetupCallback {

    private CheckinGroupSetupActivity mActivity;
    private RelativeLayout mFlexSignRl;
    /**
     * Only the third late, third early-leave, third early-sign, and the second and fifth flexible
     * rows hold values and open pickers; the other rows are only enabled or disabled together with
     * their group.
     */
    private TextView mLateTv1, mLateTv2, mLateTv3, mLateTv4, mEarlyLeave1, mEarlyLeave2,
            mEarlyLeave3, mEarlyLeave4, mEarlySignTv3, mFlexSignTv2, mFlexSignTv5;

    // 弹框
    private NumberPicker mNumberPicker;
    // 当前点击的row id
    private int mPickViewId = 0;

    private SwitchCompat mFlexSignSw;
    private SignGroupOperatePresenter mPresenter;
    /**
     * Starts as an empty object and is replaced by the fetched settings. Saving writes into
     * whichever object is held at that moment.
     */
    private SignGroupSetupInfo mSignGroupSetupInfo;

    /**
     * The presenter reports both the fetched and the saved settings to this object through the
     * setup callback.
     */
    public SignGroupSetupViewHolder(CheckinGroupSetupActivity activtiy) {
        mActivity = activtiy;
        mPresenter = new SignGroupOperatePresenter(activtiy);
        mPresenter.setSignGroupSetupCallback(this);
        mSignGroupSetupInfo = new SignGroupSetupInfo();
    }

    @Override
    public void onCreateView() {
        mFlexSignRl = (RelativeLayout) mActivity.findViewById(R.id.rl_flex_sign);
        mLateTv1 = (TextView) mActivity.findViewById(R.id.tv_late_1);
        mLateTv2 = (TextView) mActivity.findViewById(R.id.tv_late_2);
        mLateTv3 = (TextView) mActivity.findViewById(R.id.tv_late_3);
        mLateTv4 = (TextView) mActivity.findViewById(R.id.tv_late_4);
        mEarlyLeave1 = (TextView) mActivity.findViewById(R.id.tv_early_leave_1);
        mEarlyLeave2 = (TextView) mActivity.findViewById(R.id.tv_early_leave_2);
        mEarlyLeave3 = (TextView) mActivity.findViewById(R.id.tv_early_leave_3);
        mEarlyLeave4 = (TextView) mActivity.findViewById(R.id.tv_early_leave_4);
        mEarlySignTv3 = (TextView) mActivity.findViewById(R.id.tv_early_sign_3);
        mFlexSignTv2 = (TextView) mActivity.findViewById(R.id.tv_late_sign_2);
        mFlexSignTv5 = (TextView) mActivity.findViewById(R.id.tv_late_sign_5);
        mLateTv3.setOnClickListener(this);
        mEarlyLeave3.setOnClickListener(this);
        mEarlySignTv3.setOnClickListener(this);
        mFlexSignTv2.setOnClickListener(this);
        mFlexSignTv5.setOnClickListener(this);

        // The title bar's right button reaches onClick with the id btn_right, which triggers a
        // save.
        mActivity.getTitleBar().setTopRightClickListener(this);

        mFlexSignSw = (SwitchCompat) mActivity.findViewById(R.id.flex_sign_check_sw);
        mFlexSignSw.setOnCheckedChangeListener(this);
        // setChecked(false) on a switch that is already off does not fire the change listener, so
        // the next line enables the group explicitly.
        mFlexSignSw.setChecked(false);
        enableLateEarlyGroup(true);

        // Runs last so that the fetched values overwrite the defaults set above once they arrive.
        getSignGroupSetupInfo();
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

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private void getSignGroupSetupInfo() {
        mPresenter.getSignGroupSetupInfo(mActivity);
    }

    private void saveSignGroupSetupInfo() {
        // Each row's displayed text is passed to its setter together with a unit label: minutes
        // for the times and hours for the work hours. The switch state is copied directly.
        mSignGroupSetupInfo.setLateTime(mLateTv3.getText().toString()
                , AndroidUtils.s(R.string.minute));
        mSignGroupSetupInfo.setEarlyLeaveTime(mEarlyLeave3.getText().toString()
                , AndroidUtils.s(R.string.minute));
        mSignGroupSetupInfo.setEarlySignTime(mEarlySignTv3.getText().toString()
                , AndroidUtils.s(R.string.minute));
        mSignGroupSetupInfo.setFlexibleAttEnable(mFlexSignSw.isChecked());
        mSignGroupSetupInfo.setFlexibleLateTime(mFlexSignTv2.getText().toString()
                , AndroidUtils.s(R.string.minute));
        mSignGroupSetupInfo.setFlexibleWorkHours(mFlexSignTv5.getText().toString()
                , AndroidUtils.s(R.string.hour));

        // The outcome comes back in onSignGroupSetupInfoSet.
        mPresenter.saveSignGroupSetupInfo(mSignGroupSetupInfo, mActivity);
    }

    /**
     * 弹性打卡与迟到早退两组互斥
     */
    private void enableLateEarlyGroup(boolean enabled) {
        // true enables the eight late and early-leave rows and hides the flexible container. false
        // greys those rows out and shows the container; this is what the switch listener passes
        // when the switch is turned on.
        mLateTv1.setEnabled(enabled);
        mLateTv2.setEnabled(enabled);
        mLateTv3.setEnabled(enabled);
        mLateTv4.setEnabled(enabled);
        mEarlyLeave1.setEnabled(enabled);
        mEarlyLeave2.setEnabled(enabled);
        mEarlyLeave3.setEnabled(enabled);
        mEarlyLeave4.setEnabled(enabled);
        mFlexSignRl.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private void initNumberPicker(int minValue, int maxValue, int step, String labels ,String selectedValue) {
        // A new picker is built on every tap, so range and label settings from a previous row do
        // not carry over.
        mNumberPicker = new NumberPicker(mActivity);
        mNumberPicker.setRangeWithLabel(minValue, maxValue, step,labels);
        mNumberPicker
                .setTextColor(mActivity.getResources().getColor(R.color.accent_fc5), (mActivity
                        .getResources().getColor(R.color.secondary_fc2)));
        mNumberPicker.setLineVisible(false);
        mNumberPicker.setCancelTextColor(mActivity.getResources().getColor(R.color.secondary_fc2));
        mNumberPicker.setCancelTextSize(16);
        mNumberPicker.setSubmitTextColor(mActivity.getResources().getColor(R.color.accent_fc5));
        mNumberPicker.setSubmitTextSize(16);
        mNumberPicker.setTextSize(16);
        mNumberPicker.setOnOptionPickListener(this);
        // The row's current text is passed as the preselected item.
        mNumberPicker.setSelectedItem(selectedValue);
        mNumberPicker.setAnimationStyle(R.style.dialog_bottom);
        mNumberPicker.show();
    }

    @Override
    public void onClick(View v) {
        mPickViewId = v.getId();
        // Ranges per row: late, early leave and flexible late run 0 to 120 minutes in steps of 1.
        // Early sign runs 30 to 600 minutes in steps of 10, giving 58 choices (30, 40, … 600).
        // Flexible work hours run 1 to 23 hours in steps of 1.
        switch (mPickViewId) {
            case R.id.btn_right:
                saveSignGroupSetupInfo();
                break;
            case R.id.tv_late_3:
                initNumberPicker(0, 120, 1, mActivity.getResources().getString(R.string.minute),
                        mLateTv3.getText().toString());
                break;
            case R.id.tv_early_leave_3:
                initNumberPicker(0, 120, 1, mActivity.getResources().getString(R.string.minute),
                        mEarlyLeave3.getText().toString());
                break;
            case R.id.tv_early_sign_3:
                initNumberPicker(30, 600, 10, mActivity.getResources()
                        .getString(R.string.minute), mEarlySignTv3.getText().toString());
                break;
            case R.id.tv_late_sign_2:
                initNumberPicker(0, 120, 1, mActivity.getResources().getString(R.string.minute),
                        mFlexSignTv2.getText().toString());
                break;
            case R.id.tv_late_sign_5:
                initNumberPicker(1, 23, 1, mActivity.getResources().getString(R.string.hour),
                        mFlexSignTv5.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Fires both from user taps and from refreshView's setChecked when the fetched state differs
     * from the current one, so the rows follow the fetched setting too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 打开弹性打卡开关时，弹出框灰显，不可选择
        enableLateEarlyGroup(!isChecked);
    }

    @Override
    public void onOptionPicked(int position, String option) {
        // Relies on mPickViewId still holding the row that opened this picker; any other id is
        // ignored.
        switch (mPickViewId) {
            case R.id.tv_late_3:
                mLateTv3.setText(option);
                break;
            case R.id.tv_early_leave_3:
                mEarlyLeave3.setText(option);
                break;
            case R.id.tv_early_sign_3:
                mEarlySignTv3.setText(option);
                break;
            case R.id.tv_late_sign_2:
                mFlexSignTv2.setText(option);
                break;
            case R.id.tv_late_sign_5:
                mFlexSignTv5.setText(option);
                break;
            default:
                break;
        }
    }

    private void refreshView(SignGroupSetupInfo setupInfo) {
        // Values are formatted into the minute or hour display strings; saving later reads this
        // same text back along with its unit label.
        mLateTv3.setText(AndroidUtils.s(R.string.sign_feedback_XX_min, setupInfo.getLateTime()));
        mEarlyLeave3.setText(AndroidUtils.s(R.string.sign_feedback_XX_min, setupInfo.getEarlyLeaveTime()));
        mEarlySignTv3.setText(AndroidUtils.s(R.string.sign_feedback_XX_min, setupInfo.getEarlySignTime()));
        mFlexSignSw.setChecked(setupInfo.isFlexibleAttEnable());
        mFlexSignTv2.setText(AndroidUtils.s(R.string.sign_feedback_XX_min, setupInfo.getFlexibleLateTime()));
        mFlexSignTv5.setText(AndroidUtils.s(R.string.sign_feedback_XX_hour, setupInfo.getFlexibleWorkHours()));
    }


    /**
     * A failed fetch or a null result leaves the previously held object and the current row texts
     * unchanged.
     */
    @Override
    public void onSignGroupSetupInfoGet(boolean setSuccess, SignGroupSetupInfo signGroupSetupInfo) {
        // 刷新界面
        if (setSuccess && signGroupSetupInfo != null) {
            mSignGroupSetupInfo = signGroupSetupInfo;
            refreshView(mSignGroupSetupInfo);
        }
    }

    @Override
    public void onSignGroupSetupInfoSet(boolean setSuccess, String signGroupId) {
        // The loading dialog is dismissed on either outcome. On success the screen closes; on
        // failure it stays open so the values can be saved again.
        LoadingDialog.getInstance().dismissLoading();

        if (setSuccess) {
            ToastUtils.showMessage(MelvenixApplication.getContext(), R.string.save_success);
            mActivity.finish();
        } else {
            ToastUtils.showMessage(MelvenixApplication.getContext(), R.string.save_failed);
        }
    }
}
