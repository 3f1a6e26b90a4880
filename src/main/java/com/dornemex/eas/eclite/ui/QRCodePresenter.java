package com.dornemex.eas.eclite.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import com.google.zxing.manager.QrCodeTaskManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import org.json.JSONObject;

/**
 * Fetches the invite link of a group (extra intent_groupId) or, with intent_is_from_invite_qrcode,
 * of the user's enterprise from /invite/add.json, draws it as a QR code on the view, and saves or
 * shares the code card as a picture.
 */
public class QRCodePresenter implements IQRCodePresenter {

    /**
     * Values handed to IQRCodeView.refreshQrCodeType.
     */
    public static final int QRCODE_TYPE_GROUP = 1;
    public static final int QRCODE_TYPE_ENTERPRISE = 2;

    private final Context context;
    private IQRCodeView view;
    private Intent intent;
    /**
     * The expiry date as the describe text shows it; highlighted there.
     */
    private String expireDate;

    public QRCodePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(IQRCodeView view) {
        this.view = view;
    }

    @Override
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void start() {
        // The invite flag picks both the code type shown and the kind of code requested.
        final boolean invite = intent.getBooleanExtra(GroupQRCodeActivity.INTENT_IS_FROM_INVITE_QRCODE, false);
        String groupId = intent.getStringExtra(GroupQRCodeActivity.INTENT_GROUP_ID);
        final int qrCodeType = invite ? QRCODE_TYPE_ENTERPRISE : QRCODE_TYPE_GROUP;
        view.refreshQrCodeType(qrCodeType);
        // An enterprise code asks for "company" with an empty group id. A group code sends the
        // group id as the extra holds it.
        HttpClientKDCommonGetPacket packet = CommonBusinessPacket.getQrcodeUrl(Me.get().openId, Me.get().open_eid,
                invite ? "company" : "group", invite ? "" : groupId);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, context,
                new GJHttpCallBack<HttpClientKDCommonGetPacket>() {
                    @Override
                    public void onSuccess(int id, HttpClientKDCommonGetPacket packet) {
                        JSONObject json = packet.mJsonObject;
                        JSONObject data = json == null ? null : json.optJSONObject("data");
                        // No JSON, no data object, success false or a blank url all count as
                        // failure. The server's error text is toasted when present, else the
                        // network error.
                        if (data == null || !json.optBoolean("success") || StringUtils.isStickBlank(data.optString("url"))) {
                            fail(json == null ? null : json.optString("error"));
                            return;
                        }
                        view.refreshIconAndTitle(data.optString("photoUrl"), data.optString("name"), context.getString(
                                invite ? R.string.enterprise_invite_qrcode_title : R.string.group_invite_qrcode_title));
                        long expireTime = data.optLong("expireTime");
                        // A missing or non-positive expireTime leaves the describe text and
                        // expireDate as they were.
                        if (expireTime > 0) {
                            // expireTime is in milliseconds and is formatted in the device's time
                            // zone.
                            expireDate = DateFormat.format("yyyy-MM-dd", expireTime).toString();
                            view.refreshDescribe(context.getString(R.string.qr2_qrcode_valid_until,
                                    data.optInt("validDays"), expireDate));
                        }
                        // Drawn last, so the title and describe text stay even if drawing the code
                        // fails.
                        drawQrCode(data.optString("url"));
                    }

                    @Override
                    public void onFail(int id, HttpClientKDCommonGetPacket packet, AbsException e) {
                        // A transport failure carries no server text, so the generic network error
                        // is toasted.
                        fail(null);
                    }
                });
    }

    @Override
    public String[] highlightText(String text) {
        // expireDate is null until a reply with a positive expireTime, so nothing is highlighted
        // before that.
        if (expireDate == null || text == null || !text.contains(expireDate)) {
            return null;
        }
        return new String[]{expireDate};
    }

    @Override
    public void shareToOther(View view) {
        // The card is first stored as a gallery picture. Only its content Uri is shared, with read
        // permission granted to the receiver.
        Uri uri = insertIntoGallery(view);
        if (uri == null) {
            ToastUtils.showMessage(context, R.string.qr2_qrcode_save_failed);
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, null));
    }

    @Override
    public void saveQrImageToLocal(View view) {
        // Each save or share inserts a new picture, so repeated taps add duplicates to the
        // gallery.
        ToastUtils.showMessage(context, insertIntoGallery(view) != null
                ? R.string.qr2_qrcode_saved : R.string.qr2_qrcode_save_failed);
    }

    private void drawQrCode(String url) {
        QrCodeTaskManager.getCreateQrImageEngineer(context, url, (Bitmap) null).startOperateQrCode(new IQrCodeResultCallBack() {
            @Override
            public void onResultSuccess(int operateType, Object result) {
                // The create engineer's result is taken to be the code bitmap.
                view.refreshUrlView((Bitmap) result);
            }

            @Override
            public void onResultFail(String messageTip) {
                fail(messageTip);
            }
        });
    }

    /**
     * The view shows its placeholder and the reason, if any, is toasted.
     */
    private void fail(String error) {
        // Null tells the view to show its placeholder.
        view.refreshUrlView(null);
        ToastUtils.showMessage(context, StringUtils.isStickBlank(error) ? context.getString(R.string.network_error) : error);
    }

    /**
     * The view drawn into a picture in the gallery; null when it has no size or can't be stored.
     */
    private Uri insertIntoGallery(View view) {
        // A view not laid out yet has zero size, and Bitmap.createBitmap rejects zero or negative
        // dimensions.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The current millis in the title keep repeated saves apart. insertImage returns null when
        // storing fails.
        String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "qrcode_" + System.currentTimeMillis(), null);
        return url == null ? null : Uri.parse(url);
    }
}
