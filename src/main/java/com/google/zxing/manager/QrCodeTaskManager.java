/*
 * Factory for IQrCodeManager objects, chosen by an operation constant. Scan text goes to
 * QrCodeScanResultManager, local image paths to QrCodeScanLocalManager and image checks to
 * QrCodeJudgeManager. Code creation goes to QrCodeCreateManager through getCreateQrImageEngineer.
 * Callers then drive the returned manager with startOperateQrCode, and the same constants come
 * back as the operation type in callbacks, as QrCodeJudgeManager does with QRCODE_JUDGE.
 */
package com.google.zxing.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.zxing.preview.QrCodeScanResultManager;
import com.google.zxing.qrinterface.IQrCodeManager;
import com.google.zxing.scan.Result;

public class QrCodeTaskManager {

    public static final int QRCODE_CREATE = 1;//创建一个二维码
    public static final int QRCODE_SCAN_RESULT = 2;//respond scan result data
    public static final int QRCODE_SCAN_LOCAL = 3;//scan result of local file
    public static final int QRCODE_JUDGE = 4;//judge qr code from the image path


    /**
     * Same as the four-argument form but with an empty from-type. It returns null for
     * QRCODE_CREATE and for any unknown type, so the caller must check before calling
     * startOperateQrCode.
     */
    public static IQrCodeManager getCurrentOperType(Context context, int type, String otherData) {
        IQrCodeManager engineer = null;
        switch (type) {
            case QRCODE_CREATE:
                break;
            case QRCODE_SCAN_RESULT:
                // Here otherData is the scanned text, wrapped in a Result with no format and the
                // current time as its timestamp.
                engineer = new QrCodeScanResultManager(new Result(otherData, null, System.currentTimeMillis()), context, "");
                break;
            case QRCODE_SCAN_LOCAL:
                // Here otherData is the local image path.
                engineer = new QrCodeScanLocalManager(context, otherData, "");
                break;
            case QRCODE_JUDGE:
                // QrCodeJudgeManager starts decoding inside its constructor, so the task is
                // already running when this returns.
                engineer = new QrCodeJudgeManager(context, otherData);
                break;

        }
        return engineer;
    }

    /**
     * isFromtype reaches the scan-result and local-scan managers only; the judge manager's
     * constructor does not take it.
     */
    public static IQrCodeManager getCurrentOperType(Context context, int type, String otherData, String isFromtype) {
        IQrCodeManager engineer = null;
        switch (type) {
            case QRCODE_CREATE:
                break;
            case QRCODE_SCAN_RESULT:
                engineer = new QrCodeScanResultManager(new Result(otherData, null, System.currentTimeMillis()), context, isFromtype);
                break;
            case QRCODE_SCAN_LOCAL:
                engineer = new QrCodeScanLocalManager(context, otherData, isFromtype);
                break;
            case QRCODE_JUDGE:
                engineer = new QrCodeJudgeManager(context, otherData);
                break;
        }
        return engineer;
    }

    //创建一个二维码(指定宽，高，中间放Bitmap图片)
    public static IQrCodeManager getCreateQrImageEngineer(Context context, int qrCodePicWidth,
                                                          int qrCodePicHeight, String contentString, Bitmap centerImgId) {
        return new QrCodeCreateManager(context, qrCodePicWidth, qrCodePicHeight, contentString, centerImgId);
    }

    //创建一个二维码(不指定宽和高，中间放Bitmap图片)
    public static IQrCodeManager getCreateQrImageEngineer(Context context, String contentString, Bitmap centerImgId) {
        return new QrCodeCreateManager(context, contentString, centerImgId);
    }

    /**
     * Same as the Bitmap variant, but the center image is given as a Drawable.
     */
    public static IQrCodeManager getCreateQrImageEngineer(Context context, int qrCodePicWidth,
                                                          int qrCodePicHeight, String contentString, Drawable centerImgId) {
        return new QrCodeCreateManager(context, qrCodePicWidth, qrCodePicHeight, contentString, centerImgId);
    }

    /**
     * Hands a camera scan result to QrCodeScanResultManager.
     */
    public static IQrCodeManager getScanResultManager(Context context, Result result, String isFromtype) {
        return new QrCodeScanResultManager(result, context, isFromtype);
    }


}
