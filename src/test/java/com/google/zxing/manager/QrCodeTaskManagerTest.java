package com.google.zxing.manager;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.encoding.EncodeUtils;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTaskManagerTest {

    @Test
    public void createdQrCodeBitmapDecodesToItsText() {
        Application app = RuntimeEnvironment.getApplication();
        final String text = "https://example.com/qr?yzjfuntion=profile&id=g1";
        // The callback writes into this array, and the asserts read it straight after the call.
        // The callback must therefore run before startOperateQrCode returns.
        final Object[] results = new Object[2];

        // The cast selects the overload that takes a Bitmap. The image is 300×300 pixels.
        QrCodeTaskManager.getCreateQrImageEngineer(app, 300, 300, text, (Bitmap) null)
                .startOperateQrCode(new IQrCodeResultCallBack() {
                    @Override
                    public void onResultSuccess(int operateType, Object result) {
                        results[0] = operateType;
                        results[1] = result;
                    }

                    @Override
                    public void onResultFail(String messageTip) {
                        // On failure, the message lands where the operate type is expected, so the
                        // assertion below fails and shows it.
                        results[0] = messageTip;
                    }
                });

        assertEquals(QrCodeTaskManager.QRCODE_CREATE, results[0]);
        // Decoding the created bitmap must give back exactly the encoded text.
        assertEquals(text, EncodeUtils.handleQRCodeFormBitmap((Bitmap) results[1]).getText());
    }
}
