/*
 * Holds constants for the login shell: the kick-off flag, the embedded-login intent action, the
 * logout path and the storage paths.
 */
package com.dornemex.emp.shell;

import android.os.Environment;

public final class Shell {
	public static final String KICK_OFF_FLAG = "kick_off";

	public static final String ACTION_XT_LOGIN = "com.dornemex.xt.xtlogin.embeded";

	/**
	 * The storage paths are computed once, when the class loads, from the external storage and
	 * data directories that exist at that moment.
	 */
	public static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static final String SHELL_APP_DATA_BASE_DIR = Environment
			.getExternalStorageDirectory() + "/velsaza";

	public static final String SHELL_APP_DATA_BASE_DIR_NOT_SD = Environment
			.getDataDirectory() + "/data/";

    public static final String SHELL_SHARE_IMG_PATH = SHELL_APP_DATA_BASE_DIR + "/shareImage";

	public static final String EMPServer_LOGOUT_URL = "/logout.action";
}
