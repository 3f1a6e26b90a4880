package com.google.zxing.qrinterface;

/**
 * Result of a QR code operation; operateType is one of the QrCodeTaskManager.QRCODE_* types.
 */
public interface IQrCodeResultCallBack {

    /**
     * The type of result depends on the operation; a scan result comes as a Result.
     */
    public void onResultSuccess(int operateType, Object result);

    public void onResultFail(String messageTip);
}
