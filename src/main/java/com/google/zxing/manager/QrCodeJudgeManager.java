/*
 * Reads a QR code from an image file in the background. The constructor immediately starts a
 * concurrent task that loads a suitably sized bitmap, decodes it and keeps the text. The result
 * goes to the callback set by startOperateQrCode, tagged QRCODE_JUDGE. Because success and fail
 * read callBack only when the task ends, startOperateQrCode must be called straight after
 * construction.
 */
package com.google.zxing.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.encoding.EncodeUtils;
import com.google.zxing.qrinterface.IQrCodeManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;

public class QrCodeJudgeManager implements IQrCodeManager {
    Context context;
    public IQrCodeResultCallBack callBack;
    String filePath;

    public QrCodeJudgeManager(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        judgeQrCode(filePath);
    }

    @Override
    public void startOperateQrCode(IQrCodeResultCallBack resultCallBack) {
        this.callBack = resultCallBack;
    }


    private void judgeQrCode(final String filePath) {

        TaskManager.runInConcurrentTaskManager(null,
                new TaskManager.TaskRunnable<String>() {

                    // Carries the decoded text from run to success. It stays empty when no bitmap
                    // loads or no code is found, and success still fires with it.
                    String result_text = "";

                    @Override
                    public void success(String s) {
                        callBack.onResultSuccess(QrCodeTaskManager.QRCODE_JUDGE, result_text);
                    }

                    @Override
                    public void run(String s) throws AbsException {
                        Bitmap bitmap = null;
                        bitmap = ImageUtils.getSuitableBigBitmap1(context, filePath);
                        if (bitmap != null) {
                            Result result = EncodeUtils.handleQRCodeFormBitmap(bitmap);
                            if (result != null) {
                                result_text = result.getText();
                            } else {
                                result_text = "";
                            }
                            // Recycled right after decoding to release the pixel memory; the
                            // bitmap is not touched again.
                            bitmap.recycle();
                        }
                    }

                    @Override
                    public void fail(String s, AbsException e) {
                        // Only the exception's message reaches the callback.
                        callBack.onResultFail(e.getMessage());
                    }
                });


    }
}
