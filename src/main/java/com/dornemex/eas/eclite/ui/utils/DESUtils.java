package com.dornemex.eas.eclite.ui.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption (ECB, PKCS5 padding) with a key given as text; the first eight bytes of the key's
 * UTF-8 form are the DES key.
 */
public class DESUtils {

	public static byte[] encrypt(byte[] data, String key) throws Exception {
		// DESKeySpec needs at least eight key bytes; a shorter key throws InvalidKeyException.
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// PKCS5 padding always adds bytes: 5 bytes of data give 8, and 8 bytes give 16.
		return cipher.doFinal(data);
	}
}
