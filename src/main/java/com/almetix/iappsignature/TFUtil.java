/*
 * Wraps static SOF_DeviceLib calls and the per-application SOF_AppLib handles into integer status
 * codes. getDeviceList loads the driver and then lists devices. connect, enumApplication,
 * enumContainer, getContainerInfo and login each act on a device or an application named by the
 * caller. Zero means success. A nonzero library result becomes either SOF_GetLastError or a local
 * code from 20 to 23, and getMessageByCode turns both kinds into a message.
 */
package com.almetix.iappsignature;

import android.content.Context;

import com.talbevel.security.plugin.SOF_AppLib;
import com.talbevel.security.plugin.SOF_DeviceLib;

import java.util.List;

public class TFUtil {
	private Context context;

	private static TFUtil instance;
	public static String TAG = "TFUtil";

	private TFUtil(Context context) {
		this.context = context;
	}

	/**
	 * The Context from the first call is kept, and later calls ignore their argument.
	 */
	public static TFUtil getInstance(Context context) {
		if (instance == null) {
			instance = new TFUtil(context);
		}
		return instance;
	}

	/**
	 * Passes an empty string as the second argument; on failure it returns the library's last
	 * error rather than rtn.
	 */
	public int connect(String devName) {
		int rtn = SOF_DeviceLib.SOF_Connect(devName, "");
		if (rtn != 0) {
			return SOF_DeviceLib.SOF_GetLastError();
		}
		return SUCCESS_CODE;
	}

	public void disconnect() {
		SOF_DeviceLib.SOF_Disconnect();
	}

	public int enumApplication(List<String> apps) {
		int rtn = SOF_DeviceLib.SOF_EnumApplication(apps);
		if (rtn != 0) {
			return SOF_DeviceLib.SOF_GetLastError();
		}
		return SUCCESS_CODE;
	}

	/**
	 * Fills containers for the application named key_app_name, or returns 20 when no handle exists
	 * for that name.
	 */
	public int enumContainer(List<String> containers, String key_app_name) {
		SOF_AppLib mSOF_AppLib = SOF_DeviceLib.SOF_GetInstance(key_app_name);

		if (mSOF_AppLib == null) {
			return GETAPPLIBINSTANCE_ERROR_CODE;
		}

		int rtn = mSOF_AppLib.SOF_EnumContainers(containers);
		if (rtn != 0) {
			return SOF_DeviceLib.SOF_GetLastError();
		}
		return SUCCESS_CODE;
	}

	/**
	 * The int arrays are single-element output slots that the library fills on success.
	 */
	public int getContainerInfo(String key_app_name, String tf_container_name, int[] container_type, int[] sign_key_len,
			int[] exch_key_len, int[] sign_cert_flag, int[] exch_cert_flag) {

		SOF_AppLib mSOF_AppLib = SOF_DeviceLib.SOF_GetInstance(key_app_name);
		if (mSOF_AppLib == null) {
			return GETAPPLIBINSTANCE_ERROR_CODE;
		}

		int rtn = mSOF_AppLib.SOF_GetContainerInfo(tf_container_name, container_type, sign_key_len, exch_key_len,
				sign_cert_flag, exch_cert_flag);
		if (rtn != 0) {
			return SOF_DeviceLib.SOF_GetLastError();
		}
		return SUCCESS_CODE;
	}

	/**
	 * 登录
	 *
	 * @param key_app_name
	 * @param login_pwd
	 * @return SUCCESS_CODE 表示登录成功
	 */
	public int login(String key_app_name, String login_pwd) {

		SOF_AppLib mSOF_AppLib = SOF_DeviceLib.SOF_GetInstance(key_app_name);
		if (mSOF_AppLib == null) {
			return GETAPPLIBINSTANCE_ERROR_CODE;
		}

		// The remaining-attempt count is collected but not passed back; any nonzero login result
		// becomes code 21.
		int[] left_count = new int[1];
		int rtn = mSOF_AppLib.SOF_Login(login_pwd, left_count);
		if (rtn != 0) {
			return LOGIN_PIN_ERROR_CODE;
		}
		return SUCCESS_CODE;
	}

	/**
	 * Local codes start at 20, just above the library codes 0 to 19 that getMessageByCode maps, so
	 * both sets share one number space.
	 */
	public static final int SUCCESS_CODE = 0;
	public static final int GETAPPLIBINSTANCE_ERROR_CODE = 20;
	public static final int LOGIN_PIN_ERROR_CODE = 21;
	public static final int LOADLIBRARY_ERROR_CODE = 22;
	public static final int ENUMDEVICES_ERROR_CODE = 23;

	/**
	 * Codes outside 0 to 23 keep the default unknown-error text. For 20, 22 and 23 it recurses
	 * with SOF_GetLastError to append the library's reason. For example, 22 with a last error of 9
	 * gives the driver-load text followed by the text for code 9.
	 */
	public String getMessageByCode(int code) {
		String msg = "未知错误";
		switch (code) {
		case 0:
			msg = "成功";
			break;
		case 1:
			msg = "未知错误";
			break;
		case 2:
			msg = "数据格式或类型错误";
			break;
		case 3:
			msg = "无效的密钥对";
			break;
		case 4:
			msg = "未知算法";
			break;
		case 5:
			msg = "系统版本过低，或不支持";
			break;
		case 6:
			msg = "未知设备 或不合法的未知设备";
			break;
		case 7:
			msg = "无效连接";
			break;
		case 8:
			msg = "生成 APDU 失败";
			break;
		case 9:
			msg = "未发现驱动程序 未发现驱动程序";
			break;
		case 10:
			msg = "未发配置文件";
			break;
		case 11:
			msg = "IO错误";
			break;
		case 12:
			msg = "未发现设备";
			break;
		case 13:
			msg = "连接失败";
			break;
		case 14:
			msg = "读数据失败";
			break;
		case 15:
			msg = "读数据失败";
			break;
		case 16:
			msg = "安全认证失败";
			break;
		case 17:
			msg = "权限不足";
			break;
		case 18:
			msg = "通讯协议异常";
			break;
		case 19:
			msg = "初始化错误";
			break;
		case GETAPPLIBINSTANCE_ERROR_CODE:
			msg = "获取应用失败,请初始化设备," + getMessageByCode(SOF_DeviceLib.SOF_GetLastError());
			break;
		case LOGIN_PIN_ERROR_CODE:
			msg = "密码验证失败,请输入正确的密码 ";
			break;
		case LOADLIBRARY_ERROR_CODE:
			msg = "加载驱动失败，" + getMessageByCode(SOF_DeviceLib.SOF_GetLastError());
			break;
		case ENUMDEVICES_ERROR_CODE:
			msg = "扫描设备失败，" + getMessageByCode(SOF_DeviceLib.SOF_GetLastError());
			break;
		}
		return msg;
	}

	/**
	 * Loads the driver with fixed arguments before listing devices. Either failure returns a local
	 * code, 22 or 23, instead of the library error; getMessageByCode looks up that error later.
	 */
	public int getDeviceList(List<String> devices) {
		int load_rtn = SOF_DeviceLib.SOF_LoadLibrary(context, "0", "mToken TF/SD Card",
				"com.talbevel.security.plugin.driver.tf.TFDriver", "TFKRSA");
		if (load_rtn != 0) {
			return LOADLIBRARY_ERROR_CODE;
		}

		int rtn = SOF_DeviceLib.SOF_EnumDevices(context, devices);
		if (rtn != 0) {
			return ENUMDEVICES_ERROR_CODE;
		}

		return SUCCESS_CODE;
	}
}
