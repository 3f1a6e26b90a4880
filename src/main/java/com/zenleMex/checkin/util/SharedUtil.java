package com.zenleMex.checkin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenleMex.checkin.domain.MediaMessage;
import com.melvenix.android.util.AndroidUtils;

/**
 * Sends a MediaMessage to the target chosen in the share sheet (MediaMessage.shareTarget): WeChat chat and
 * Moments through SharedToWx, SMS through the messaging app, QQ and Weibo through their apps, and the
 * remaining targets through the system share chooser.
 */
public class SharedUtil {
    private final Context mContext;

    public SharedUtil(Context context) {
        mContext = context;
    }

    public void shareMediaMessage(MediaMessage mediaMessage, Context context) {
        // The context passed in takes precedence; the one given to the constructor is the
        // fallback.
        Context ctx = context != null ? context : mContext;
        if (mediaMessage == null || ctx == null) {
            return;
        }
        switch (mediaMessage.shareTarget) {
            case MediaMessage.SHARE_TARGET_WX:
            case MediaMessage.SHARE_TARGET_WXCIRCLE:
                // WeChat sharing needs an Activity. From any other context the share is dropped
                // without notice.
                if (ctx instanceof Activity) {
                    mediaMessage.isShareToFriendCircle = mediaMessage.shareTarget == MediaMessage.SHARE_TARGET_WXCIRCLE;
                    new SharedToWx((Activity) ctx, mediaMessage);
                }
                break;
            case MediaMessage.SHARE_TARGET_SMS:
                // "smsto:" with no number opens the messaging app and lets the user pick the
                // recipient.
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", MediaMessage.getContentWithUrl(mediaMessage));
                start(ctx, sms);
                break;
            case MediaMessage.SHARE_TARGET_QQ:
                sendText(ctx, mediaMessage, "com.tencent.mobileqq");
                break;
            case MediaMessage.SHARE_TARGET_WB:
                sendText(ctx, mediaMessage, "com.sina.weibo");
                break;
            default:
                sendText(ctx, mediaMessage, null);
                break;
        }
    }

    private void sendText(Context ctx, MediaMessage mediaMessage, String packageName) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mediaMessage.shareTitle);
        send.putExtra(Intent.EXTRA_TEXT, MediaMessage.getContentWithUrl(mediaMessage));
        // The app is addressed directly only if it is installed. Otherwise the chooser lets the
        // user pick a target.
        if (packageName != null && AndroidUtils.hasPackage(packageName)) {
            send.setPackage(packageName);
            start(ctx, send);
        } else {
            start(ctx, Intent.createChooser(send, mediaMessage.shareTitle));
        }
    }

    private static void start(Context ctx, Intent intent) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
