/*
 * Builds the check-in popups: an ad dialog, a medal dialog, a late or early feedback prompt, a
 * can-not-feedback notice, two tip lists and a share sheet. Each public builder returns early when
 * the activity is finishing. It then inflates a layout into a title-less Dialog that the back key
 * can cancel but an outside touch cannot, and wires the buttons. Finally it sizes the window as a
 * fraction of the default display over a transparent background. The ad, medal and feedback
 * builders return the dialog unshown, so the caller must call show(). The tips builders and the
 * private can-not-feedback builder show their dialog themselves. Button taps close the dialog and
 * may also log a track event, navigate or open a follow-up dialog.
 */
package com.zenleMex.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zenleMex.checkin.activity.MobileCheckInFeedbackActivity;
import com.zenleMex.checkin.activity.CheckinGroupManageActivity;
import com.zenleMex.checkin.adapter.TipsAdapter;
import com.zenleMex.checkin.dialog.ShareOtherDialog;
import com.zenleMex.checkin.domain.MediaMessage;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.domain.SignAd;
import com.zenleMex.checkin.domain.Tip;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.glide.transformations.RoundedCornersTransformation;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.DateUtils;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppJump;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Holds only static builders and keeps no fields, so no state is shared between calls.
 */
public final class CheckinDialogUtils {

    /** 签到广告弹窗 */
    public static Dialog showSignAdDailog(Activity activity, final SignAd signAd, final Sign sign) {
        // Returns null instead of a dialog when the activity is finishing, so callers must
        // null-check before calling show().
        if (ActivityUtils.isActivityFinishing(activity)) {
            return null;
        }

        // A null ad also yields null, because every text, image and address shown below comes from
        // signAd.
        if (null == signAd) {
            return null;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable but not on outside touch: the back key closes the dialog, while a tap beside
        // it does nothing, so the close icon or a button is the usual way out.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(activity).inflate(R.layout.checkin_dialog_ad, null);
        ImageView ivCloseView = (ImageView) view.findViewById(R.id.iv_close);
        ImageView ivAdView = (ImageView) view.findViewById(R.id.iv_ad);
        TextView tvTitleView = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContentView = (TextView) view.findViewById(R.id.tv_content);
        TextView btnLeft = (TextView) view.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) view.findViewById(R.id.btn_right);

        //按钮布局
        btnLeft.setText(StringUtils.isStickBlank(signAd.getLeftBtnText()) ? AndroidUtils.s(R.string.checkin_1) : signAd.getLeftBtnText());
        // Blank left and right texts from the ad fall back to the string resources checkin_1 and
        // checkin_2.
        btnRight.setText(StringUtils.isStickBlank(signAd.getRightBtnText())? AndroidUtils.s(R.string.checkin_2) : signAd.getRightBtnText());

        // Loads the remote ad image with a placeholder drawable, center-crops it to the view, then
        // rounds only the top corners by the common corner-radius dimension with a margin of 0.
        ImageLoaderUtils.displayImage(activity, signAd.getRemotePath(), ivAdView, R.drawable.bg_sign_ad_default,
                new Transformation[]{new CenterCrop(activity),
                new RoundedCornersTransformation(
                        activity,
                        (int) AndroidUtils.appCtx().getResources().getDimension(R.dimen.common_corners_radius),
                        0,
                        RoundedCornersTransformation.CornerType.TOP)});
        ivCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The close icon logs its own event, separate from the two buttons.
                TrackUtil.traceEvent(activity, "signad_show_close");
            }
        });
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the URL is built, so if encoding throws, the dialog is already
                // closed, no page opens and no event is logged; the exception is only printed.
                try {
                    dialog.dismiss();
                    // Appends a query to the ad's access address: network and user ids, the day
                    // formatted from sign.datetime as epoch milliseconds, the raw timestamp,
                    // latitude and longitude passed twice each, the UTF-8 encoded place name and
                    // detail, the org id and the sign status. sign must be non-null when this
                    // button is tapped.
                    String url = signAd.getAccessAddress() + String.format(
                                    "?networkId=%s&userId=%s&day=%s&clockInTime=%s&clockInlat=%s&clockInBasiclng=%s" +
                                    "&clockInBasiclat=%s&clockInlng=%s&clockInPositionName=%s&clockInPositionNameDetail=%s" +
                                    "&deptId=%s&attendanceLabel=%s",
                            UserPrefs.getNetworkId(), UserPrefs.getWbUserId(),
                            DateUtil.date2String(new Date(sign.datetime), DateUtils.DATE_FORMAT_DAY),
                            sign.datetime, sign.latitude, sign.longitude, sign.latitude, sign.longitude,
                            URLEncoder.encode(sign.featureName, "UTF-8"),
                            URLEncoder.encode(sign.featureNameDetail, "UTF-8"),
                            Me.get().orgId,
                            sign.status
                    );
                    ActivityUtils.gotoNewsWebActivity(activity,url,signAd.getTitle());
                    TrackUtil.traceEvent(activity,"signad_show_more");
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
            }
        });
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Chains into the share sheet for the same ad once this dialog has closed.
                showSignAdShareDialog(signAd,activity);
                TrackUtil.traceEvent(activity,"signad_show_play");
            }
        });
        tvTitleView.setText(signAd.getTitle());
        tvContentView.setText(signAd.getContent());
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Size comes from the default display in pixels. On a 1080x1920 display the window becomes
        // (int)(1080*0.775)=837 wide and (int)(1920*0.528)=1013 tall, because the int casts
        // truncate.
        WindowManager m =(WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.775);
        p.height = (int) (d.getHeight() * 0.528);
        dialogWindow.setAttributes(p);
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        // Returned unshown; the caller decides when to call show().
        return dialog;
    }
 
    /** 签到获得微章弹窗 */
    public static Dialog showSignMedalDialog(Activity activity, final SignAd signAd, final Sign sign) {
        // Returns null under the same conditions as the ad dialog: a finishing activity or a null
        // ad.
        if (ActivityUtils.isActivityFinishing(activity)) {
            return null;
        }

        if (null == signAd) {
            return null;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(activity).inflate(R.layout.checkin_dialog_medal, null);
        ImageView ivCloseView = (ImageView) view.findViewById(R.id.iv_close);
        ImageView ivMedalView = (ImageView) view.findViewById(R.id.iv_medal);
        TextView tvTitleView = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContentView = (TextView) view.findViewById(R.id.tv_content);
        TextView btnLeft = (TextView) view.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) view.findViewById(R.id.btn_right);

        //按钮布局
        btnLeft.setText(StringUtils.isStickBlank(signAd.getLeftBtnText()) ? AndroidUtils.s(R.string.checkin_3) : signAd.getLeftBtnText());
        // Blank button texts fall back to checkin_3 and checkin_dialog_btn_go_see_see.
        btnRight.setText(StringUtils.isStickBlank(signAd.getRightBtnText())? AndroidUtils.s(R.string.checkin_dialog_btn_go_see_see) : signAd.getRightBtnText());

        // The medal picture is loaded by picId rather than by remote path, with only the top
        // corners rounded.
        ImageLoaderUtils.displayCommonSelectedImage(activity, signAd.getPicId(), ivMedalView, R.drawable.bg_sign_ad_default,
                RoundedCornersTransformation.CornerType.TOP);
        // Closing by the icon logs nothing; only the two buttons record medal events.
        ivCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.traceEvent(activity, CheckinTrackEventIds.SIGNIN_MEDAL_CLICKLEFTBUTTON);
                dialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.traceEvent(activity, CheckinTrackEventIds.SIGNIN_MEDAL_CLICKRIGHTBUTTON);
                dialog.dismiss();
                String url = signAd.getAccessAddress();
                // sign and sign.signMedal must be non-null when this is tapped. The light app
                // opens with the medal's app id and the ad's access address.
                String appId = sign.signMedal.appId;
                LightAppJump.gotoLightAppWithAppId(activity, appId, url);
            }
        });
        tvTitleView.setText(signAd.getTitle());
        tvContentView.setText(signAd.getContent());
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager m =(WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Uses the same 0.775 by 0.528 display fraction as the ad dialog.
        p.width = (int) (d.getWidth() * 0.775);
        p.height = (int) (d.getHeight() * 0.528);
        dialogWindow.setAttributes(p);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /** 迟到or早退反馈弹窗 */
    public static Dialog showSignFeedbackDialog(Activity activity, String signId, final String feedbackType,
                                                String minutes, String workTime, final int hasLeader) {
        // A finishing activity is the only case that yields null here; the string arguments are
        // not checked.
        if (ActivityUtils.isActivityFinishing(activity)) {
            return null;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(activity).inflate(R.layout.checkin_dialog_late_early, null);
        TextView title = (TextView) view.findViewById(com.melvenix.lib.R.id.title);

        // The literal comes first, so a null feedbackType selects the early text instead of
        // throwing. The match ignores case, and any value other than late counts as early.
        if("LATE".equalsIgnoreCase(feedbackType))
        {
            title.setText(activity.getString(R.string.checkin_dialog_late_early_primary_msg_late));
        }
        else //Sign提类型为early
        {
            title.setText(R.string.checkin_dialog_late_eary_primary_msg_early);
        }

        TextView messageView = (TextView) view.findViewById(com.melvenix.lib.R.id.time);
        String message = minutes;

        // minutes must be non-null. Longer text gets a smaller size: a five-character string is
        // set at 19pt, while up to four characters, e.g. 12, get 24pt.
        if(message.length() > 4)
        {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 19);
        }
        else
        {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 24);
        }

        messageView.setText(message);

        view.findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // hasLeader 0 opens the feedback screen with the type and sign id. Any other value
                // opens the can-not-feedback dialog, which checks the value again.
                if(hasLeader == 0)
                {
                    MobileCheckInFeedbackActivity.start(activity, feedbackType, signId);
                }
                else
                {
                    CheckinDialogUtils.showSignFeedbackDialog(activity,hasLeader);
                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Narrower than the other dialogs: a width of 1080 px gives (int)(1080*0.72)=777.
        p.width = (int) (d.getWidth() * 0.72);
        p.height = (int) (d.getHeight() * 0.528);
        dialogWindow.setAttributes(p);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    /**
     * Reached from the feedback dialog when hasLeader is nonzero. Unlike the public builders it
     * calls show() itself, so its return value can be ignored.
     */
    private static Dialog showSignFeedbackDialog(Activity activity, final int hasLeader) {
        if (ActivityUtils.isActivityFinishing(activity)) {
            return null;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(activity).inflate(R.layout.checkin_dialog_can_not_feedback, null);
        // Only the value 2 swaps in the failed title and the in-record description; other nonzero
        // values keep the layout's own text.
        if(2 == hasLeader)
        {
            TextView title = (TextView) view.findViewById(com.melvenix.lib.R.id.title);
            title.setText(R.string.sign_feedback_failed);
            TextView messageView = (TextView) view.findViewById(R.id.desc);
            messageView.setText(R.string.sign_feedback_in_record);
        }
        view.findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.775);
        p.height = (int) (d.getHeight() * 0.528);
        dialogWindow.setAttributes(p);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        return dialog;
    }
    /**
     * Shows the dialog itself and returns nothing.
     */
    public static void showSignAdminTipsDialog(final Activity activity) {
        if (ActivityUtils.isActivityFinishing(activity)) {
            return ;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);


        View view = LayoutInflater.from(activity).inflate(R.layout.fag_sign_admin_tips, null);
        // Closing by the icon or the right button clears the group-tips preference. Leaving by the
        // back key does not, as no cancel listener resets it.
        view.findViewById(R.id.im_signad_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppPrefs.setNeedShowSignGroupTips(false);
            }
        });
        view.findViewById(R.id.signdialog_btn_right).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CheckinGroupManageActivity.start(activity, true);
                dialog.dismiss();
                AppPrefs.setNeedShowSignGroupTips(false);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_tips);
        // List rows come from the fixed admin tip list that Tip builds.
        TipsAdapter adapter = new TipsAdapter(activity, Tip.createSignAdminTips());
        listView.setAdapter(adapter);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Only the width is set, so the height keeps whatever value the window attributes already
        // hold.
        p.width = (int) (d.getWidth() * 0.775);
        dialogWindow.setAttributes(p);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * 展示打卡规则
     */
    public static void showSignTipsDialog(final Activity activity) {
        if (ActivityUtils.isActivityFinishing(activity)) {
            return ;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);


        View view = LayoutInflater.from(activity).inflate(R.layout.fag_sign_tips, null);
        // Either button clears the sign-tips preference; the back key leaves it set.
        view.findViewById(R.id.signdialog_btn_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppPrefs.setNeedShowSignTips(false);
            }
        });
        view.findViewById(R.id.signdialog_btn_right).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try{
                    // Builds the guide URL from the configured host plus a fixed path and point
                    // value. The guide-page string resource is UTF-8 encoded into msg.
                    String url = String.format(
                            MelvenixConfiguration.getMelveNixIp() + "/attendancelight/signin-ldy/index.html?point=8478&msg=%s",
                            URLEncoder.encode(AndroidUtils.s(R.string.check_in_guide_page), "utf-8"));

                    ActivityUtils.gotoNewsWebActivity(activity,url,AndroidUtils.s(R.string.checkin_4));
                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }
                // Runs whether or not encoding failed, so the dialog closes and the flag clears
                // even when no page opens.
                dialog.dismiss();
                AppPrefs.setNeedShowSignTips(false);
            }
        });
        ListView listView = (ListView) view.findViewById(R.id.lv_tips);
        TipsAdapter adapter = new TipsAdapter(activity, Tip.createSignTips());
        listView.setAdapter(adapter);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.getWidth() * 0.775);
        dialogWindow.setAttributes(p);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }
    /**
     * 手Q微信分享
     */
    private static void showSignAdShareDialog(SignAd signAd,Context ctx) {

        // A null ad shows nothing; otherwise a share sheet is set up for the ad's external link.
        if(signAd != null){

            ShareOtherDialog mShareOtherDialog = new ShareOtherDialog(ctx);
            mShareOtherDialog.initShareTitle(R.string.account_64);
            //分享 外链
            MediaMessage media = new MediaMessage();

            media.shareContent = signAd.getShareContent();
            // A blank share title falls back to the share content, so the content doubles as the
            // title.
            media.shareTitle = StringUtils.isStickBlank(signAd.getShareTitle()) ? signAd.getShareContent() : signAd.getShareTitle();
            media.shareType = 3;
            media.isShareToFriendCircle = true;
            media.shareUrl = signAd.getShareUrl();
            media.shareIconUrl = signAd.getShareIconRemoteUrl();

            // All channels stay visible except MSG, which is hidden. The flags are set before
            // initShareDetails receives the message.
            mShareOtherDialog.setHideQQ(false);
            mShareOtherDialog.setHideWB(false);
            mShareOtherDialog.setHideSMS(false);
            mShareOtherDialog.setHideWX(false);
            mShareOtherDialog.setHideWxCircle(false);
            mShareOtherDialog.setHideMSG(true);
            mShareOtherDialog.initShareDetails(media);
        }
    }
}
