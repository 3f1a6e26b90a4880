/*
 * Runs the custom handling of a scanned code once, inside the constructor, and keeps whether it
 * succeeded so that a callback registered later can be told the outcome. The constructor passes
 * the scanned text to ScanSuccessUtil. startOperateQrCode then reports either success with the
 * stored result or failure with the caught exception's message.
 */
package com.google.zxing.preview;

import android.content.Context;

import com.google.zxing.ScanSuccess.ScanSuccessUtil;
import com.google.zxing.qrinterface.IQrCodeManager;
import com.google.zxing.qrinterface.IQrCodeResultCallBack;
import com.google.zxing.scan.Result;

public class QrCodeScanResultManager implements IQrCodeManager {

	private Context context;
	private com.google.zxing.scan.Result result;
	ScanSuccessUtil util;
	public IQrCodeResultCallBack callBack;
	boolean isSuccess = false;
	String failException;

	public QrCodeScanResultManager(com.google.zxing.scan.Result result, Context context, String fromType) {
		this.context = context;
		this.result = result;
		util = new ScanSuccessUtil(context, fromType);
		// The context must be a QrCodeCameraPreviewActivity, or this cast throws
		// ClassCastException before any handling runs.
		util.setiQrCodeResultCallBack((QrCodeCameraPreviewActivity) context);
		// Runs during construction, so isSuccess and failException are already fixed when
		// startOperateQrCode is called.
		startDoQRCodeResult(result.getText());
	}

	@Override
	public void startOperateQrCode(IQrCodeResultCallBack callBack) {
		this.callBack = callBack;
		if (isSuccess) {
			callBack.onResultSuccess(2, result);
		} else {
			callBack.onResultFail(failException);
		}
	}

	/***
	 * 
	 * desc : 扫描结果自定义处理
	 * 
	 * @param results
	 */
	private void startDoQRCodeResult(String results) {
		try {
			util.onScanSuccess(results, null);
			isSuccess = true;
		} catch (Exception e) {
			isSuccess = false;
			failException = e.getMessage();
		}
	}
}
