package com.dornemex.eas.eclite.ui.utils;

/**
 * Base64 (RFC 4648, standard alphabet, with padding, no line breaks).
 */
public class Base64 {

	public static String encode(byte[] data) {
		// The JDK basic encoder adds no line breaks.
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Line breaks and other whitespace in the text are skipped.
	 */
	public static byte[] decode(String data) {
		// The MIME decoder skips characters outside the alphabet, line breaks included.
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
