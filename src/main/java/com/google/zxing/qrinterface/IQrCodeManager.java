package com.google.zxing.qrinterface;

/**
 * One QR code operation (create, scan result, local scan, judge); the result reaches the
 * callback handed to startOperateQrCode.
 */
public interface IQrCodeManager {

    /**
     * Starts the operation; its outcome reaches resultCallBack as success or failure.
     */
    public void startOperateQrCode(IQrCodeResultCallBack resultCallBack);
}
