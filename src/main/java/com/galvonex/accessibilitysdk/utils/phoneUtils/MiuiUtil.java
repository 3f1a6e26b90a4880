package com.galvonex.accessibilitysdk.utils.phoneUtils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;

import com.galvonex.accessibilitysdk.utils.SystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiUtil {

	/**
	 * Read once at class load. It is null when the property is missing, which makes every IS_MIUI
	 * flag false.
	 */
	private static final String MIUI_VERSION_STR = SystemProperties.get(
			"ro.miui.ui.version.name", null);
	private static final boolean IS_MIUI_ROM = !TextUtils
			.isEmpty(MIUI_VERSION_STR);
	/**
	 * Exact, case-sensitive name match: "V5" counts but "v5" does not. equals on a null name
	 * simply yields false.
	 */
	private static final boolean IS_MIUI_V5 = "V5".equals(MIUI_VERSION_STR);
	private static final boolean IS_MIUI_V6 = "V6".equals(MIUI_VERSION_STR);
	private static final boolean IS_MIUI_V7 = "V7".equals(MIUI_VERSION_STR);
	private static final boolean IS_MIUI_V8 = "V8".equals(MIUI_VERSION_STR);

	public static String VERSION_8010="v8.0.1.0";
    public static String VERSION_8020="v8.0.2.0";
    public static String VERSION_8030="v8.0.3.0";
	/**
	 * 是否是MIUI ROM.
	 *
	 * @return true if ROM is MIUI, otherwise false.
	 */
	public static boolean isMiui() {
		return IS_MIUI_ROM;
	}

	/**
	 * 是否是MIUI ROM v5.
	 *
	 * @return true if ROM is MIUI v5, otherwise false.
	 */
	public static boolean isMiuiV5() {
		return IS_MIUI_V5;
	}

	/**
	 * 是否是MIUI ROM v6.
	 *
	 * @return true if ROM is MIUI v6, otherwise false.
	 */
	public static boolean isMiuiV6() {
		return IS_MIUI_V6;
	}

	/**
	 * 是否是MIUI ROM v7.
	 *
	 * @return true if ROM is MIUI v7, otherwise false.
	 */
	public static boolean isMiuiV7() {
		return IS_MIUI_V7;
	}

	/**
	 * 是否是MIUI ROM v8.
	 *
	 * @return true if ROM is MIUI v8, otherwise false.
	 */
	public static boolean isMiuiV8() {
		return IS_MIUI_V8;
	}

	/**
	 * True only for the names "V7" and "V8"; any other name returns false.
	 */
	public static boolean isMiuiV7AndAbove() {
		return isMiuiV7() || isMiuiV8();
	}

	/**
	 * 获取MIUI ROM版本号.
	 *
	 * @return MIUI version, eg: V5 or V6.
	 */
	public static String getMiuiVersion() {
		return MIUI_VERSION_STR;
	}

	public static boolean isAboveMiuiV7() {
		return isMiuiV7() || isMiuiV8();
	}

	public static boolean isMiui(String version) {
		boolean result = false;
		if (isMiui()) {
			String value = SystemProperties.get("ro.build.version.incremental",
					null);
			if (!TextUtils.isEmpty(value)) {
				if (value.toLowerCase().startsWith(version)) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Returns false, after printing the stack trace, when any reflective step fails. A null
	 * activity throws before the try block is reached.
	 */
	public static boolean setMiuiStatusBarDarkMode(Activity activity,
			boolean darkmode) {
		boolean result = true;
		Class<? extends Window> clazz = activity.getWindow().getClass();
		try {
			Class<?> layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			// The field is static, so the object passed to getInt is ignored.
			int darkModeFlag = field.getInt(layoutParams);
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			// The flag is also passed as the mask, so only that one bit is set (dark) or cleared
			// (0). Other extra flags are left as they are.
			extraFlagField.invoke(activity.getWindow(),
					darkmode ? darkModeFlag : 0, darkModeFlag);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
