/*
 * Static front end to the K5 Bluetooth LE token: the static initializer wires one
 * BleMessageService, one BleGattDriveService and one BleMessageStack together, and most public
 * methods check the Android version and their arguments before delegating to that shared channel.
 * Scanning fills a shared name-to-device map, which SOF_Connect(String, ...) later reads, so
 * SOF_EnumDevices must run before connecting by name. App objects opened by policy name are cached
 * until SOF_Disconnect clears the cache. Methods return 0 on success and a small local code on
 * failure, and many failures also record a detailed code that SOF_GetLastError reads back. A
 * separate LeScanThread reports advertised device names to a ScanCallBack until it is cancelled.
 */
package com.talbevel.mtoken.k5.sof;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.talbevel.mtoken.k5.ble.BleLib;
import com.talbevel.mtoken.k5.ble.BleMessageService;
import com.talbevel.mtoken.k5.ble.gatt.BleGattDrive;
import com.talbevel.mtoken.k5.ble.gatt.BleGattDriveService;
import com.talbevel.mtoken.k5.ble.stack.BleMessageStack;
import com.talbevel.mtoken.k5.ble.stack.MessageStack;
import com.talbevel.mtoken.k5.calllback.ScanCallBack;
import com.talbevel.mtoken.k5.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 该类为K5对外提供的接口
 * 
 */
public class SOF_K5DeviceLib {
	public final static int SECURE_NEVER_ACCOUNT = 0;	/*< 任何用户都不能访问	*/
	public final static int SECURE_USER_ACCOUNT = 0x10;		/*< 用户权限访问*/
	public final static int SECURE_ADM_ACCOUNT = 0x01;		/*< 管理员权限访问*/
	public final static int SECURE_EVERYONE_ACCOUNT = 0xFF;	/*< 每一个用户都可以访问!!! */

	public final static int ADMIN_TYPE = 0;		/*< 管理员类型*/
	public final static int USER_TYPE = 1;			/*< 用户类型 */

	private static final String TAG = SOF_K5DeviceLib.class.getSimpleName();
	/**
	 * Read once at class load; the version checks compare it with JELLY_BEAN_MR2 (API 18), the
	 * first level that offers the startLeScan/stopLeScan calls used here.
	 */
	private static final int currentapiVersion = android.os.Build.VERSION.SDK_INT; // 获取SDK版本号
	
	/** 版本号*/
	private static final String VERSION = "2.0.1";
	/**
	 * Default policy name that SOF_GetInstance uses when the caller passes null or an empty name.
	 */
	private static final String APPNAME ="K5RSA";
	
	/** 设备 */
	private static Map<String, BluetoothDevice> devices = new ConcurrentHashMap<String, BluetoothDevice>();
	/** APP对象  */
	private static Map<String, SOF_K5AppLib> Apps = new ConcurrentHashMap<String, SOF_K5AppLib>();
	
	/** 蓝牙锁使用的底层数据通道 */
	private static final BleLib ble;
	private static final BleGattDrive bleGattDrive;
	private static final MessageStack messageStack;
	/**
	 * Overwritten by every SOF_EnumDevices and SOF_WaitForDevEvent call with the adapter from the
	 * Context it was given.
	 */
	private static BluetoothAdapter mBluetoothAdapter;
	private static BluetoothAdapter.LeScanCallback mLeScanCallback;
	
	private static final int RSII = -0x55;
	
	static {
		// 蓝牙通道对象初始化
		ble = new BleMessageService(); 
		bleGattDrive = new BleGattDriveService();
		messageStack = new BleMessageStack();
		
		// The stack and the library share this one GATT driver, so getConnState on bleGattDrive
		// shows the state of the connections that ble makes.
		messageStack.setGattDrive(bleGattDrive);
		int timeout = 6000;
		// Set once here, so it applies to every later message exchange on the shared stack.
		messageStack.setTimeOut(timeout);
		
		ble.setBleGattDrive(bleGattDrive);
		ble.setMessageStack(messageStack);
		
		//设备扫描的回调方法
		mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				LogUtil.d(TAG, "name: " + device.getName() + " mac: " + device.getAddress());
				
				String key = device.getName();
				// Devices that advertise no name are keyed by their MAC string instead.
				if (key == null) { key = device.getAddress(); }
				
				// A later result with the same key replaces the earlier one, so two tokens with
				// the same name leave only the last one seen in the map.
				devices.put(key, device);
			}
		};
	}
	
	/**
	 *  获取动态库的版本号
	 *  
	 */
	public static String SOF_GetVersion() {	
		LogUtil.d(TAG, "SOF_GetVersion()");
		
		return VERSION;
	}
	
	/**
	 * 获取设备当前状态
	 * 
	 */
	public static int SOF_GetDevState() {
		LogUtil.d(TAG, "SOF_GetDevState()");
		
		// Raw driver state; SOF_Connect refuses to connect while it equals 3.
		return bleGattDrive.getConnState();
	}

	/**
	 * 扫描设备
	 * 
	 */
	public static int SOF_EnumDevices(Context context, List<String> device) {
		// Default scan window; the value reaches Thread.sleep, so it is in milliseconds.
		return SOF_EnumDevices(context, device, 3000);
	}

	/**
	 * 扫描设备
	 * 
	 */
	public static int SOF_EnumDevices(Context context,
			List<String> device, int timeOut) {
		// Returned only when the sleep below is interrupted.
		int lcerr = 7;
		LogUtil.d(TAG, "SOF_EnumDevices() - timeOut:"+timeOut);

		// 扫描对象不为空，则需停止当前扫描线程
		if (scanThread != null) {
			// Stops any listener started by SOF_WaitForDevEvent before this blocking scan begins.
			scanThread.cancel();
			scanThread = null;
		}

		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);

			return 1;
		}
		
		if (context == null) {
			return 2;
		}

		if (device == null) {
			return 3;
		}

		// Windows shorter than 100 ms are rejected with 4 before any Bluetooth call.
		if (timeOut < 100) {
			return 4;
		}

		// Once this is cleared, names from earlier scans can no longer be used by
		// SOF_Connect(String, ...) unless they are seen again.
		devices.clear();

		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		
		if (mBluetoothAdapter == null ) {
			ble.BLE_SetLastError(-15);
			return 5;
		}

		if (!mBluetoothAdapter.isEnabled()) {
			ble.BLE_SetLastError(-16);
			return 6;
		}

		// Results arrive on mLeScanCallback while the calling thread sleeps, so the caller is
		// blocked for the whole window.
		mBluetoothAdapter.startLeScan(mLeScanCallback);

		try {
			Thread.sleep(timeOut);
		} catch (InterruptedException e) {
			return lcerr;
		}

		mBluetoothAdapter.stopLeScan(mLeScanCallback);

		if (devices.size() > 0) {
			// Keys are appended without clearing the caller's list first. For example, a token
			// named K5-01 plus one nameless device add "K5-01" and that device's MAC string.
			device.addAll(devices.keySet());
		}

		return 0;
	}
	
	/**
	 * 连接设备
	 * 
	 */
	public static int SOF_Connect(String devName, String authCode) {
		LogUtil.d(TAG, "SOF_Connect() - devName:"+devName);
		
		if (authCode == null) {
			// A null code becomes an empty string, which getBytes turns into a zero-length array
			// in the platform default charset.
			authCode = "";	
		}

		return SOF_Connect(devName, authCode.getBytes());
	}
	
	/**
	 * 连接设备
	 * 
	 * @return 0.成功，其它，失败
	 */
	public static int SOF_Connect(String devName, byte[] authCode) {
		LogUtil.d(TAG, "SOF_Connect() - devName:"+devName);
		
		if (TextUtils.isEmpty(devName)) {
			ble.BLE_SetLastError(-13);
			// Both lookup failures record -13 but return different codes: 5 for an empty name and
			// 6 for a name that is not in the latest scan results.
			return 5;
		}
		
		// 获取锁设备
		BluetoothDevice device = devices.get(devName);
		if (device == null) {
			ble.BLE_SetLastError(-13);
			return 6;
		}
		
		return SOF_Connect(device, authCode);
	}
	
	/**
	 * 连接设备
	 * 
	 * @return 0.成功，其它，失败
	 */
	public static int SOF_Connect(BluetoothDevice device, String authCode) {
		if (authCode == null) { authCode = ""; }
		
		return SOF_Connect(device, authCode.getBytes());
	}

	/**
	 * 连接设备
	 * 
	 * @return 0.成功，其它，失败
	 */
	public static int SOF_Connect(BluetoothDevice device, byte[] authCode) {
		int rtn = 0;
		LogUtil.d(TAG, "SOF_Connect()");

		// 扫描对象不为空，则需停止当前扫描线程
		if (scanThread != null) {
			// Stops the event-listening scan before connecting.
			scanThread.cancel();
			scanThread = null;
		}
		
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);
			return 1;
		}

		if (device == null) {
			ble.BLE_SetLastError(-13);
			return 2;
		}

		if (authCode == null) {
			authCode = new byte[0];
		}
		
		// Error -10 and return code 3 when the driver already reports state 3.
		if (bleGattDrive.getConnState() == 3) {
			ble.BLE_SetLastError(-10);
			return 3;
		}

		// Any nonzero result from BLE_Connect becomes 4.
		rtn = ble.BLE_Connect(device, authCode);
		if (rtn != 0) {
			return 4;
		}

		return 0;
	}
	
	/**
	 * 获取APP对象，未打开时打开
	 * 
	 */
	public static SOF_K5AppLib SOF_GetInstance(String policyName) {
		SOF_K5AppLib app;
		int rc = 0;
		// One-element out-parameter that BLE_OpenApp fills with the app handle.
		int[] hAPP = new int[1]; 
		
		LogUtil.d(TAG, "SOF_GetInstance() - policyName:"+policyName);
		
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19); 
			
			return null;
		}
		
		if (TextUtils.isEmpty(policyName)) {
			policyName = APPNAME;
			LogUtil.d(TAG, "SOF_GetInstance() - "+policyName);
		}
		
		// A cache hit returns the existing object without talking to the device. A miss opens the
		// app and caches the result, and it caches nothing when the open fails.
		app = Apps.get(policyName);
		if (app == null) {
			LogUtil.d(TAG, "Apps.get() - app: null");
			
			// The policy name goes to the device as default-charset bytes.
			rc = ble.BLE_OpenApp(policyName.getBytes(), hAPP);
			if (rc != 0) {
				LogUtil.d(TAG, "BLE_OpenApp() - return: "+rc);
				return null;
			}
				
			// Each app object holds the shared ble channel and the handle returned for this
			// policy.
			app = new SOF_K5AppLib(ble, policyName, hAPP[0]);
			Apps.put(policyName, app);
		} 
		
		return app;
	}

	/**
	 * 获取最后一次错误信息
	 * 
	 */
	public static int SOF_GetLastError() {
		LogUtil.d(TAG, "SOF_GetLastError()");
		
		return ble.BLE_GetLastError();
	}

	/**
	 * 产生随机数
	 * 
	 * @param length
	 *            指定长度
	 * @param random
	 *            输出参数，数据缓冲区
	 * @return 0 表示成功，其它值表示错误码。
	 */
	public static int SOF_GenRandom(int length, byte[] random) {
		LogUtil.d(TAG, "SOF_GenRandom() - length:"+length);
		
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);
			return 1;
		}

		// Both arguments are forwarded unchanged, and any nonzero BLE result becomes 2.
		int rtn = ble.BLE_GenRandom(length, random);
		if (rtn != 0) {
			return 2;
		}

		return 0;
	}

	/**
	 * 获取设备信息
	 * 
	 * @param label
	 *            设备标签
	 * @param serialNumber
	 *            设备序列号
	 * @param version
	 *            设备版本
	 * @return 0 表示成功，其它值表示错误码。
	 */
	public static int SOF_GetDeviceInfo(byte[] label, byte[] serialNumber, int[] version) {
		LogUtil.d(TAG, "SOF_GetDeviceInfo()");
		
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);
			return 1;
		}

		// label, serialNumber and version are caller-supplied buffers for BLE_GetDevInfo to fill.
		int rtn = ble.BLE_GetDevInfo(label, serialNumber, version);
		if (rtn != 0) {
			return 2;
		}

		return 0;
	}

	/**
	 * 设置设备标签
	 * 
	 * @param label
	 *            设备标签
	 * @return 0 表示成功，其它值表示错误码。
	 */
	public int SOF_SetLabel(byte[] label) {
		// Unlike the other entry points, this method is not static, so the caller needs a
		// SOF_K5DeviceLib instance.
		LogUtil.d(TAG, "SOF_SetLabel()");
		
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);
			return 1;
		}

		int rtn = ble.BLE_SetLabel(label);
		if (rtn != 0) {
			return 2;
		}

		return 0;
	}

	/** 断开设备连接. */
	public static int SOF_Disconnect() {
		LogUtil.d(TAG, "SOF_Disconnect()");
		
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);
			return 1;
		}

		// The cache is cleared before the disconnect and even if it fails, so the next
		// SOF_GetInstance opens the app again on the device.
		Apps.clear();
		int rtn = ble.BLE_Disconnect();
		if (rtn != 0) {
			return 2;
		}

		return 0;
	}

	/**
	 * state and interval are passed straight to BLE_LedControl, which gives them their meaning.
	 */
	public static int SOF_LedControl(int state, int interval) {
		LogUtil.d(TAG, "SOF_LedControl() - state:"+state+" interval:"+interval);
		
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);
			return 1;
		}

		int rtn = ble.BLE_LedControl(state, interval);
		if (rtn != 0) {
			return 2;
		}

		return 0;
	}

	/** 监听锁的变化事件. */
	public static int SOF_WaitForDevEvent(Context context, ScanCallBack callBack) {
		if (currentapiVersion < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ble.BLE_SetLastError(-19);
			return 1;
		}
		
		if (context == null) {
			return 2;
		}
		
		// Same adapter checks and codes (5 and 6) as SOF_EnumDevices.
		BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		if (mBluetoothAdapter == null) {
			ble.BLE_SetLastError(-15);
			return 5;
		}

		if (!mBluetoothAdapter.isEnabled()) {
			ble.BLE_SetLastError(-16);
			return 6;
		}

		// Only one listener runs at a time, so a new call replaces the old one.
		if (scanThread != null) {
			scanThread.cancel();
			scanThread = null;
		}
		
		scanThread = new LeScanThread(mBluetoothAdapter, callBack);
		// run() only starts the scan and returns, so the thread ends at once while the adapter
		// keeps scanning until cancel() stops it.
		scanThread.start();
		
		return 0;
	}
	
	/** 取消监听锁 */
	public static int SOF_CancelWaitForDevEvent() {
		// Can be called any number of times and always returns 0.
		if (scanThread != null) {
			scanThread.cancel();
			scanThread = null;
		}
		
		return 0;
	}
	
	/**
	 * Shared by the scan, connect and listen entry points, each of which cancels it before doing
	 * its own work.
	 */
	private static LeScanThread scanThread;
	static class LeScanThread extends Thread{
		ScanCallBack callBack;
		private BluetoothAdapter adapter;

		public LeScanThread(BluetoothAdapter adapter, ScanCallBack callBack) {
			this.adapter = adapter;
			this.callBack = callBack;
		}
		private BluetoothAdapter.LeScanCallback leScan = new BluetoothAdapter.LeScanCallback() {

			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

				// Each result is passed on as the device name, which may be null, with a fixed 0;
				// rssi and scanRecord are dropped.
				callBack.onReceive(device.getName(), 0);

			}
		};
		@Override
		public void run() {
			adapter.startLeScan(leScan);
		}
		public void cancel() {
			// Stopping needs the same callback object that started the scan, which is why leScan
			// is a field.
			adapter.stopLeScan(leScan);
		}
	}

}
