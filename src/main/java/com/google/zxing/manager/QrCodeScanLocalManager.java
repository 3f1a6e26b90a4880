package com.google.zxing.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.ScanSuccess.ScanSuccessUtil;
import com.google.zxing.encoding.EncodeUtils;
import com.google.zxing.qrinterface.IQrCodeManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

/**
 * Reads the QR code of a local image in the background and hands its text to ScanSuccessUtil, as
 * a camera scan would be. A screen opened from a light app keeps its own isFromtype; otherwise the
 * result is marked as coming from a local image, so no camera rescan follows.
 */
public class QrCodeScanLocalManager implements IQrCodeManager {

    Context context;
    String picPath;
    String fromType;

    public QrCodeScanLocalManager(Context context, String picPath, String fromType) {
        this.context = context;
        this.picPath = picPath;
        // A null or blank fromType marks the result as coming from a local image.
        this.fromType = StringUtils.isStickBlank(fromType) ? ScanSuccessUtil.IS_FROM_SCAN_LOCAL_IMAGE : fromType;
    }

    @Override
    public void startOperateQrCode(final IQrCodeResultCallBack resultCallBack) {
        TaskManager.runInConcurrentTaskManager(null,
                new TaskManager.TaskRunnable<String>() {

                    // These carry the outcome of run over to success.
                    String resultText;
                    Bitmap bitmap;

                    @Override
                    public void run(String s) throws AbsException {
                        // If the image cannot be loaded, resultText stays null and success reports
                        // a failure.
                        bitmap = ImageUtils.getSuitableBigBitmap1(context, picPath);
                        if (bitmap != null) {
                            Result result = EncodeUtils.handleQRCodeFormBitmap(bitmap);
                            if (result != null) {
                                resultText = result.getText();
                            }
                        }
                    }

                    @Override
                    public void success(String s) {
                        // No code, an unreadable image or blank text all reach the callback as a
                        // failure with a null message.
                        if (StringUtils.isStickBlank(resultText)) {
                            resultCallBack.onResultFail(null);
                            return;
                        }
                        // ScanSuccessUtil handles the text before the callback hears of it.
                        new ScanSuccessUtil(context, fromType).onScanSuccess(resultText, bitmap);
                        resultCallBack.onResultSuccess(QrCodeTaskManager.QRCODE_SCAN_LOCAL, resultText);
                    }

                    @Override
                    public void fail(String s, AbsException e) {
                        // The message may be null.
                        resultCallBack.onResultFail(e.getMessage());
                    }
                });
    }
}
