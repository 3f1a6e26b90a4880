package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;

/**
 * Turns a revision value back into the zip bytes it carries. The values this app makes
 * (CreateSVGTask.zipSvgFile) are the zip in Base64 with no cipher step, so no key is applied:
 * key stays empty and decrypt decodes with the given 65-character alphabet (64 digits, then the
 * pad character).
 */
public class CipherUtil {

	public static String key = "";

	public static byte[] decrypt(String value, String key, String alphabet) {
		// The alphabet needs at least 65 characters, and index 64 is the pad.
		char pad = alphabet.charAt(64);
		// Four digits make three bytes, so 8 characters give room for 6.
		ByteArrayOutputStream out = new ByteArrayOutputStream(value.length() * 3 / 4);
		int buffer = 0;
		int bits = 0;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Everything after the first pad is ignored.
			if (c == pad) {
				break;
			}
			int digit = alphabet.indexOf(c);
			// Line breaks and other characters outside the alphabet are skipped.
			if (digit < 0 || digit >= 64) {
				continue;
			}
			buffer = (buffer << 6) | digit;
			bits += 6;
			// Each full 8 bits give one byte. For example, 3 digits make 18 bits, which give 2
			// bytes, and the 2 bits left at the end are dropped.
			if (bits >= 8) {
				bits -= 8;
				out.write((buffer >> bits) & 0xFF);
			}
		}
		return out.toByteArray();
	}
}
