package com.google.zxing.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.WriterException;
import com.google.zxing.encoding.EncodeUtils;
import com.google.zxing.qrinterface.IQrCodeManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;

/**
 * Makes a QR code bitmap for a text, with an optional image in its middle. The bitmap reaches the
 * callback under QRCODE_CREATE.
 */
public class QrCodeCreateManager implements IQrCodeManager {

    Context context;
    int qrCodePicWidth;
    int qrCodePicHeight;
    String contentString;
    Bitmap centerImage;

    /**
     * Without a size, the code is as wide and as high as half the screen width.
     */
    public QrCodeCreateManager(Context context, String contentString, Bitmap centerImage) {
        // On a screen 1080 pixels wide, the code is 540x540.
        this(context, context.getResources().getDisplayMetrics().widthPixels / 2,
                context.getResources().getDisplayMetrics().widthPixels / 2, contentString, centerImage);
    }

    public QrCodeCreateManager(Context context, int qrCodePicWidth, int qrCodePicHeight, String contentString, Bitmap centerImage) {
        this.context = context;
        this.qrCodePicWidth = qrCodePicWidth;
        this.qrCodePicHeight = qrCodePicHeight;
        this.contentString = contentString;
        this.centerImage = centerImage;
    }

    public QrCodeCreateManager(Context context, int qrCodePicWidth, int qrCodePicHeight, String contentString, Drawable centerImage) {
        this(context, qrCodePicWidth, qrCodePicHeight, contentString, drawableToBitmap(centerImage));
    }

    @Override
    public void startOperateQrCode(IQrCodeResultCallBack resultCallBack) {
        try {
            // Runs on the caller's thread.
            Bitmap bitmap = EncodeUtils.createQRCode(contentString, qrCodePicWidth, qrCodePicHeight, centerImage);
            resultCallBack.onResultSuccess(QrCodeTaskManager.QRCODE_CREATE, bitmap);
        } catch (WriterException | IllegalArgumentException e) {
            resultCallBack.onResultFail(e.getMessage());
        }
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Used at its own size; createQRCode scales it to the centre square anyway.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a size report -1. Keeping at least 1 stops createBitmap from throwing
        // on zero or negative sizes.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
