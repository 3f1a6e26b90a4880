/*
 * Chooses, shows and tracks the check-in result dialogs for one Activity. checkSignDialog picks
 * one dialog per sign result in priority order: exception feedback first, then a stored ad, then
 * the medal branch, then the share tips dialog. Dialogs it keeps are stored in mDialog, so its
 * return value says whether one was kept. An ad's show count is raised and written back through
 * SignAdHelper each time its dialog appears. One ProgressDialog is reused across
 * showProgressDialog calls, and dismissDialog closes both it and the last stored dialog.
 */
package com.zenleMex.checkin.viewholder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import com.zenleMex.checkin.CheckinDialogUtils;
import com.zenleMex.checkin.dao.SignAdHelper;
import com.zenleMex.checkin.domain.MediaMessage;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.domain.SignAd;
import com.zenleMex.checkin.domain.SignMedal;
import com.zenleMex.checkin.util.SharedToWx;
import com.zenleMex.checkin.widget.CheckInShareDialog;
import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.lib.DialogFactory;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

public class CheckInDialogHolder {
    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    /**
     * Last dialog opened through this holder; checkSignDialog reads it for its result and
     * dismissDialog closes it.
     */
    private Dialog mDialog;
    private SignAdHelper mSignAdHelper;

    public CheckInDialogHolder(Activity activity) {
        mActivity = activity;
        mSignAdHelper = new SignAdHelper("");
    }


    /**
     * Shows a one-button dialog with a null title; pressing the button traces an event and sets
     * the setSignKonwDialog preference to false.
     */
    public void showSigninFaileDialog(String infoStr) {
        String titleStr = null;
        mDialog = DialogFactory.showMyDialog1Btn(mActivity, titleStr,
                infoStr, AndroidUtils
                        .s(R.string.i_know_tips),
                new MyDialogBase.onBtnClickListener() {

                    @Override
                    public void onBtnClick(View v) {
                        TrackUtil.traceEvent(mActivity, "signin_nol_photo");
                        AppPrefs.setSignKonwDialog(false);
                    }
                }, true, true);

        if (mDialog != null) {
            mDialog.setOnKeyListener(new Dialog.OnKeyListener() {

                @Override
                public boolean onKey(
                        DialogInterface dialog,
                        int keyCode,
                        KeyEvent event) {
                    // Reacts only to the first down event of Back (repeat count 0), so holding the
                    // key traces once; returning false leaves the key to default handling.
                    if (event.getAction() == KeyEvent.ACTION_DOWN
                            && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        TrackUtil.traceEvent(mActivity, "signin_nol_cancel");
                    }
                    return false;
                }
            });
        }
    }


    public boolean checkSignDialog(Sign signInfo) {

        // Cleared first so a dialog from an earlier call can't make this call return true.
        mDialog = null;

        if (signInfo != null) {
            if (signInfo.exceptionMinitues != 0) {
                showFeedbackDialog(signInfo.id, signInfo.exceptionMinitues, signInfo.workTime, signInfo.exceptionType, signInfo.hasLeader);
            } else {

                // Looking up the ad also deletes overdue ads as a side effect.
                SignAd signAd = getSignAd(signInfo);
                if (null != signAd) {
                    showAdDialog(signAd, signInfo);
                } else if (signInfo.signMedal != null && signInfo.signMedal.isAlert) {
                    // On the medal path only an event is traced and mDialog stays null, so the
                    // method returns false.
                    TrackUtil.traceEvent(mActivity, "signin_medal_showtimes");
                    if (1 == signInfo.signMedal.alertType) {
                    } else if (2 == signInfo.signMedal.alertType) {
                    }
                } else {
                    // The share tips dialog is not stored in mDialog, so this path also returns
                    // false.
                    showExtraRemarkDialog(signInfo);

                }
            }
        }
        return null != mDialog;
    }

    private void showFeedbackDialog(String sign_id, int exceptionMinitues, String workTime, String exceptionType, int hasLeader) {

        String infoStr;
        // Example: 135 minutes gives 135/60 = 2, so the hour-and-minute text gets 2 and 15; 45
        // minutes gives 0 hours and uses the minute-only text with 45.
        if (exceptionMinitues / 60 > 0) {
            infoStr = mActivity.getResources().getString(R.string.sign_feedback_XX_hour_XX_min, exceptionMinitues / 60, exceptionMinitues % 60);
        } else {
            infoStr = mActivity.getResources().getString(R.string.sign_feedback_XX_min, exceptionMinitues % 60);
        }

        // The utility builds the dialog and this method shows it; a null result shows nothing.
        mDialog = CheckinDialogUtils.showSignFeedbackDialog(mActivity, sign_id, exceptionType, infoStr, workTime, hasLeader);
        if (mDialog != null) {
            mDialog.show();
        }
    }

    private SignAd getSignAd(Sign signInfo) {

        // The ad to show is chosen before overdue ads are removed, and both calls take the same
        // sign.
        SignAd signAd = mSignAdHelper.queryFirstShowSignAd(signInfo);

        mSignAdHelper.deleteAllOverDue(signInfo);

        return signAd;

    }

    private void showAdDialog(SignAd signAd, Sign sign) {

        mDialog = CheckinDialogUtils.showSignAdDailog(mActivity, signAd, sign);

        if (mDialog != null) {
            mDialog.show();
            // The count rises only when a dialog was actually created, for example from 2 to 3,
            // and bulkInsert saves the updated ad.
            int showCount = signAd.getShowCount();
            showCount++;
            signAd.setShowCount(showCount);
            mSignAdHelper.bulkInsert(signAd);
            TrackUtil.traceEvent(mActivity, "signad_show_dialog");
        }
    }

    private void showExtraRemarkDialog(Sign sign) {

        // Nothing is shown unless the sign carries tips that report themselves valid.
        if (sign != null && sign.attendanceTips != null && sign.attendanceTips.isValid()) {
            String logoImgUrl = sign.attendanceTips.getThumbnailUrl();
            String bigImgUrl = sign.attendanceTips.getBigPictureUrl();

            CheckInShareDialog.display(mActivity, sign.attendanceTips.getAlertInfo(), logoImgUrl, bigImgUrl, new CheckInShareDialog.OnDialogListener() {
                @Override
                public void onCancel() {
                    TrackUtil.traceEvent(mActivity, "signin_record_noshare_v2");
                }

                @Override
                public void onShare(Bitmap b) {
                    TrackUtil.traceEvent(mActivity, "signin_record_sharewx_v2");
                    // The share preference is recorded before the share starts.
                    AppPrefs.setIsShareCheckinWX(true);
                    shareToWeixin(b);
                }
            });
        }
    }

    /**
     * 分享到微信 朋友圈
     *
     * @param b 图片
     */
    private void shareToWeixin(Bitmap b) {
        // Builds an image share message from the bitmap the dialog returned and hands it to a new
        // SharedToWx, which is not kept.
        MediaMessage msg = new MediaMessage();
        msg.shareType = 2;
        msg.bitmap = b;
        msg.isShareToFriendCircle = true;
        new SharedToWx(mActivity, msg);
    }

    /**
     * Copies the medal's text, link, button labels and picture into a SignAd so the ad-style medal
     * dialog can render it.
     */
    private void showMedalDialog(Sign sign) {
        if (sign == null || sign.signMedal == null) {
            return;
        }

        final SignMedal signMedal = sign.signMedal;

        SignAd signAd = new SignAd();

        signAd.setContent(signMedal.content);
        signAd.setTitle(signMedal.title);
        signAd.setAccessAddress(signMedal.detailAddress);
        signAd.setLeftBtnText(signMedal.leftBtnText);
        signAd.setRightBtnText(signMedal.rightBtnText);
        signAd.setPicId(signMedal.picUrl);

        mDialog = CheckinDialogUtils.showSignMedalDialog(mActivity, signAd, sign);


        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Blank titles or content become empty strings; the right button opens the light app given by
     * the medal's appId at its detail address.
     */
    private void showMedalDialogBy3rd(final SignMedal signMedal) {
        if (signMedal == null) {
            return;
        }

        String titleString = "";
        if (!StringUtils.isStickBlank(signMedal.title)) {
            titleString = signMedal.title;
        }

        String contentString = "";
        if (!StringUtils.isStickBlank(signMedal.content)) {
            contentString = signMedal.content;
        }

        // Copied into a final local so the anonymous listener can read it.
        final String appAddress = signMedal.detailAddress;
        mDialog = DialogFactory.showMyDialogNormalWithCenterTextView(mActivity, titleString, contentString, AndroidUtils.s(R.string.got_it), new MyDialogBase.onBtnClickListener() {

            @Override
            public void onBtnClick(View v) {
                TrackUtil.traceEvent(mActivity, "signin_medal_clickleftbutton");
            }
        }, AndroidUtils.s(R.string.checkin_dialog_btn_go_see_see), new MyDialogBase.onBtnClickListener() {

            @Override
            public void onBtnClick(View v) {
                TrackUtil.traceEvent(mActivity, "signin_medal_clickrightbutton");
                LightAppJump.gotoLightAppWithAppId(mActivity, signMedal.appId, appAddress);
            }
        });
    }

    public void showSignTipDialog() {
        // Admins and other users get different tip dialogs, and each is shown only while its own
        // preference asks for it.
        if (Me.get().isAdmin()) {
            if (AppPrefs.isNeedShowSignGroupTips()) {
                CheckinDialogUtils.showSignAdminTipsDialog(mActivity);
            }
        } else {
            if (AppPrefs.isNeedShowSignTips()) {
                CheckinDialogUtils.showSignTipsDialog(mActivity);
            }
        }
    }

    /**
     * The single ProgressDialog is created lazily; every call resets its message, its
     * outside-touch cancelling and its cancel listener.
     */
    public void showProgressDialog(int resId, boolean cancellable, final OnCancelListener cancelListener) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
        }
        mProgressDialog.setMessage(getString(resId));
        mProgressDialog.setCanceledOnTouchOutside(cancellable);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismisses the dialog before forwarding the cancel to the caller's listener,
                // which may be null.
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.OnCancel();
                }
            }
        });
        // Shown only if hidden, so a second call while visible just updates the text and listener.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Callback for a cancelled progress dialog, visible only inside this package.
     */
    interface OnCancelListener {
        void OnCancel();
    }

    /**
     * Closes the stored dialog if it is showing, then the progress dialog.
     */
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        dismissProgressDialog();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Resolves a string resource through the held Activity.
     */
    private String getString(int id) {
        return mActivity.getResources().getString(id);
    }


}
