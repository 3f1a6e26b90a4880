/*
 * Three methods open the embedded login screen with the same action, a URI built from the client
 * id and a slide-in animation; one of them first clears the single sign-on values. The remaining
 * helpers trim login URLs and times, and encrypt or decrypt strings with DES under a key derived
 * from text, so text encrypted with a key decrypts only with that same key.
 */
package com.dornemex.emp.shell;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melvenix.lib.R;
import com.dornemex.eas.eclite.ui.utils.Base64;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ShellUtils {
	public static void gotoXTLoginActivity(Activity that, Bundle extra) {
		Intent intent = new Intent();
		intent.putExtras(extra);
		intent.setAction(Shell.ACTION_XT_LOGIN);
		intent.setData(ShellUtils.genIntentUri());

		that.startActivity(intent);
		that.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	public static void gotoXTLoginActivity(Activity that) {
		Intent intent = new Intent();
		intent.setAction(Shell.ACTION_XT_LOGIN);
		intent.setData(ShellUtils.genIntentUri());

		that.startActivity(intent);
		that.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

    public static void clearShellContext() {
        ShellContextParamsModule.getInstance().setSsoMode(false);
        ShellContextParamsModule.getInstance().setSsoTokenType("");
        ShellContextParamsModule.getInstance().setSsoToken("");
        ShellContextParamsModule.getInstance().setCurPassword("");
    }

	public static void kickOffToXTLoginShellActivity(Activity that) {
        // Clearing first means the login screen opens with SSO mode off and with an empty token,
        // token type and password.
        clearShellContext();

		Intent intent = new Intent();
		intent.setAction(Shell.ACTION_XT_LOGIN);
		intent.setData(ShellUtils.genIntentUri());

		that.startActivity(intent);
		that.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	public static Uri genIntentUri() {
		Uri uri = Uri.parse("emp"
				+ ShellContextParamsModule.getInstance().getAppClientID()
				+ "://embeded");
		return uri;
	}
	public static String loginURLParse(String loginURL) {
		String loginStr = "";
		int loginStrLength = loginURL.length();
		// An empty URL yields an empty string. Only one trailing slash is removed, so a/b//
		// becomes a/b/.
		if (loginStrLength < 1) {
		} else if (loginURL.charAt(loginStrLength - 1) == '/') {
			loginStr = loginURL.substring(0, loginStrLength - 1);
		} else {
			loginStr = loginURL;
		}

		return loginStr;
	}
	
	/**
	 * 截掉最后一个冒号及其后的部分
	 */
	public static String getRidOfMSFromTime(String time) {
		// Null and empty input come back unchanged. Otherwise the text after the last colon is
		// dropped, so 12:30:45 becomes 12:30.
		if (time != null && !time.equals("")) {
			int lastIndex = time.lastIndexOf(":");
			time = time.substring(0, lastIndex);
		}
		return time;
	}

	public static String encodeLoginInfo(String userName, String password) {
		String result = "";
		byte[] keybts = new byte[8];
		try {
			byte[] usernamebts = userName.getBytes("UTF-8");
			// The key is the first 8 UTF-8 bytes of the user name. A shorter name leaves the
			// remaining bytes zero: a 3-byte name fills bytes 0 to 2 only.
			if (usernamebts.length < 8) {
				System.arraycopy(usernamebts, 0, keybts, 0, usernamebts.length);
				for (int i = usernamebts.length; i < 8; i++) {
					keybts[i] = 0;
				}
			} else {
				System.arraycopy(usernamebts, 0, keybts, 0, 8);
			}
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			SecretKey desKey = new SecretKeySpec(keybts, "DES");
			// The same 8 key bytes also serve as the CBC initialization vector.
			IvParameterSpec iv = new IvParameterSpec(keybts);
			cipher.init(Cipher.ENCRYPT_MODE, desKey, iv);
			// PKCS5 padding rounds the output up to whole 8-byte blocks before Base64 encoding: a
			// 5-byte password gives 8 bytes, and a full 8-byte one gives 16.
			byte[] enryptBts = cipher.doFinal(password.getBytes("UTF-8"));
			result = Base64.encode(enryptBts);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Uses the same key derivation, vector and cipher as encodeLoginInfo, applied to any text, and
	 * decrypt reverses it when given the same key.
	 */
	public static String encrypt(String key, String dest) {
		String result = "";
		byte[] keybts = new byte[8];
		try {
			byte[] usernamebts = key.getBytes("UTF-8");
			if (usernamebts.length < 8) {
				System.arraycopy(usernamebts, 0, keybts, 0, usernamebts.length);
				for (int i = usernamebts.length; i < 8; i++) {
					keybts[i] = 0;
				}
			} else {
				System.arraycopy(usernamebts, 0, keybts, 0, 8);
			}
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

			SecretKey desKey = new SecretKeySpec(keybts, "DES");
			IvParameterSpec iv = new IvParameterSpec(keybts);
			cipher.init(Cipher.ENCRYPT_MODE, desKey, iv);
			byte[] enryptBts = cipher.doFinal(dest.getBytes("UTF-8"));
			result = Base64.encode(enryptBts);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	public static String decrypt(String key, String dest) {
		byte[] keybts = new byte[8];
		String result = null;
		try {
			byte[] temp = key.getBytes("UTF-8");
			int i = 0;
			// At most 8 key bytes are copied, so keys that share their first 8 UTF-8 bytes act as
			// the same key.
			for (; i < temp.length && i < 8; i++)
				keybts[i] = temp[i];
			if (temp.length < 8) {
				for (i = temp.length; i < 8; i++)
					keybts[i] = 0;
			}

			SecretKey deskey = new SecretKeySpec(keybts, "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(keybts);
			cipher.init(Cipher.DECRYPT_MODE, deskey, iv);

			byte[] destBytes = Base64
					.decode(dest);
			// The decrypted bytes are read back as UTF-8, matching how encrypt turned the text
			// into bytes.
			result = new String(cipher.doFinal(destBytes), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
