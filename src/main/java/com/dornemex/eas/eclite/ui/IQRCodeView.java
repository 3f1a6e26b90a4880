package com.dornemex.eas.eclite.ui;

import android.graphics.Bitmap;

/**
 * The QR code screen as its presenter drives it.
 */
public interface IQRCodeView {

    /**
     * A null bitmap means the code could not be loaded, and the view shows its placeholder.
     */
    void refreshUrlView(Bitmap bitmap);

    void refreshDescribe(String val);

    void refreshIconAndTitle(String iconUrl, String name, String QrcodeType);

    void refreshSendTypeAndText(String val, int type);

    /**
     * The presenter sends QRCODE_TYPE_GROUP or QRCODE_TYPE_ENTERPRISE before the code request
     * starts.
     */
    void refreshQrCodeType(int qrCodeType);
}
