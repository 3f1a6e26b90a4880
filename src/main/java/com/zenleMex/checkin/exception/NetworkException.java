/*
 * Base checked exception for network failures that gives a numeric code and a user-facing text.
 * Subclasses override getErrorCode, and getErrorMessage formats a resource string with that code.
 */
package com.zenleMex.checkin.exception;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

/**
 * 网络异常
 */
public class NetworkException extends Exception {
	public NetworkException() {
		super();
	}

	public NetworkException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkException(Throwable throwable) {
		super(throwable);
	}

	public NetworkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * 错误码：{@link NetErrorCode}
	 *
	 * @return 错误码
	 */
	public int getErrorCode() {
		return NetErrorCode.NET_ERROR;
	}

	/**
	 * 获取错误信息
	 *
	 * @return 错误信息
	 */
	public String getErrorMessage() {
		// getErrorCode is dispatched virtually, so a subclass that overrides only the code still
		// gets its own code in this text.
		return String.format(AndroidUtils.s(R.string.ext_269), getErrorCode());
	}
}
