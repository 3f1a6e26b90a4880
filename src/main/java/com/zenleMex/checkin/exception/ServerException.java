/*
 * Carries an error code and a message returned by the server; the inherited detail message stays
 * unset.
 */
package com.zenleMex.checkin.exception;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

public class ServerException extends NetworkException {
	private int mErrorCode;
	private String mErrorMessage;

	public ServerException(int errorCode, String errorMessage) {
		mErrorCode = errorCode;
		mErrorMessage = errorMessage;
	}

	@Override
	public int getErrorCode() {
		return mErrorCode;
	}

	@Override
	public String getErrorMessage() {
		// A null server message falls back to a generic resource string.
		return mErrorMessage == null ? AndroidUtils.s(R.string.ext_271) : mErrorMessage;
	}
}
