/*
 * Signals that a response could not be parsed; it wraps the cause and reports a fixed parse error
 * code with its own message text.
 */
package com.zenleMex.checkin.exception;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

public class ParseException extends NetworkException {
	public ParseException(Throwable throwable) {
		super(throwable);
	}

	@Override
	public int getErrorCode() {
		return (NetErrorCode.PARSE_RESPONSE_ERROR);
	}

	@Override
	public String getErrorMessage() {
		return AndroidUtils.s(R.string.ext_270);
	}
}
