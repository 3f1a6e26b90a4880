/*
 * Treats the device as vivo when the vivo OS display-id property contains "funtouch", ignoring
 * case.
 */
package com.galvonex.accessibilitysdk.utils.phoneUtils;

import android.text.TextUtils;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

public class VivoUtil {

	public static boolean isVivo()
	{
		String OS = getFuntouchOSFlag();
		// The isEmpty guard makes an absent property return false.
		return !TextUtils.isEmpty(OS) && OS.toLowerCase().contains("funtouch");
	}
	private static String getFuntouchOSFlag() {
		return SystemProperties.get("ro.vivo.os.build.display.id","");
	}
}
