package com.google.zxing.ScanSuccess;

/**
 * 确认后重新扫描的回调接口
 * 
 */
public interface IQrCodeRescanCallBack {
	/**
	 * 重新扫描回调接口
	 */
	public void rescan();
	
	
}
