/*
 * Binder-side permission manager: each call takes the application context, builds a fresh
 * AccessibilityClient for one permission type, and asks it either to automate that permission
 * through the accessibility service or to open a manual guide. Two query methods map request codes
 * to AccessibilityUtil checks and phone-name lookups. One lazily created instance is shared.
 * DefendServiceImpl hands it to clients, and DefendService sets its logger and registers it with
 * the app's PermissionManager. No other state is kept between calls.
 */
package com.melvenix.android.service;

import android.content.Context;
import android.os.RemoteException;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.service.permission.IPermissionManager;
import com.galvonex.accessibilitysdk.AccessibilityManager;
import com.galvonex.accessibilitysdk.client.AccessibilityClient;
import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;
import com.galvonex.logsdk.LogManager;

public class PermissionManagerImpl extends IPermissionManager.Stub {

	/**
	 * Created on first getInstance call and then shared by every caller.
	 */
	private static PermissionManagerImpl instance = null;

	/**
	 * Double-checked locking: the outer null test skips the class lock once the instance exists,
	 * and the inner test stops two threads that both saw null from each creating one.
	 */
	public static PermissionManagerImpl getInstance() {
		if (instance == null) {
			synchronized (PermissionManagerImpl.class) {
				if (instance == null) {
					instance = new PermissionManagerImpl();
				}
			}
		}

		return instance;
	}

	/**
	 * 对AccessibilityManager设置日志
	 * 
	 * @param log
	 */
	public void setLog(LogManager log) {
		// Only forwards the logger to the SDK's shared AccessibilityManager; this object keeps no
		// reference to it.
		AccessibilityManager.getInstance().setLogManager(log);
	}

	/**
	 * 自动化权限
	 * 
	 * @param type
	 * @param isDebug
	 * @throws RemoteException
	 */
	@Override
	public void startAutoPermission(int type, boolean isDebug) throws RemoteException {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		AccessibilityClient accessClient = new AccessibilityClient.Builder().setContext(ct).setPermissionType(type)
				.setIsDebug(isDebug).build();

		// With the accessibility service already on, the client drives the screens for the
		// requested type. Otherwise this call only guides the user to turn the service on, and the
		// requested permission is not started yet.
		if (AccessibilityUtil.isAccessibilitySettingsOn(ct)) {
			accessClient.startAutoPermission();
		} else {
			// 辅助服务未开启，先引导手动开启
			accessClient.startManualAccessibility();

		}
	}

	/**
	 * 引导开启权限
	 * 
	 * @param type
	 * @throws RemoteException
	 */
	@Override
	public void startManualPermission(int type) throws RemoteException {
		// Only codes 1, 2, 6 and 7 are routed, and each matches the type its target hard-codes;
		// for example, 6 leads to startManualToastWindowPermission, which builds a client with
		// type 6. Any other code does nothing, including 5, which is reachable only through
		// startManualScreenLockPermission.
		switch (type) {
			case 1:
				startManualStartupPermission();
				break;
			case 2:
				startManualNotificationPermission();
				break;
			case 6:
				startManualToastWindowPermission();
				break;
			case 7:
				startManualCalendarPermission();
				break;
			default:
				break;
		}
	}

	/**
	 * 手动引导悬浮窗权限
	 */
	public void startManualToastWindowPermission() {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		AccessibilityClient accessClient = new AccessibilityClient.Builder().setContext(ct)
				.setPermissionType(6).build();
		accessClient.startManualToastWindow();
	}

	/**
	 * 手动引导启动权限
	 * 
	 * @throws RemoteException
	 */
	@Override
	public void startManualStartupPermission() throws RemoteException {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		AccessibilityClient accessClient = new AccessibilityClient.Builder().setContext(ct)
				.setPermissionType(1).build();
		accessClient.startManualStartup();

	}

	/**
	 * 手动引导通知权限
	 * 
	 * @throws RemoteException
	 */
	@Override
	public void startManualNotificationPermission() throws RemoteException {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		AccessibilityClient accessClient = new AccessibilityClient.Builder().setContext(ct)
				.setPermissionType(2).build();
		accessClient.startManualNotification();
	}

	/**
	 * 
	 * 手动引导日历权限
	 * 
	 * @throws RemoteException
	 */
	public void startManualCalendarPermission() throws RemoteException {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		AccessibilityClient accessClient = new AccessibilityClient.Builder().setContext(ct)
				.setPermissionType(7).build();
		accessClient.startManualCalendar();
	}

	/**
	 * 手动引导锁屏界面权限
	 * 
	 * @throws RemoteException
	 */
	@Override
	public void startManualScreenLockPermission() throws RemoteException {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		// Type 5 is used only here; startManualPermission has no case that reaches this method.
		AccessibilityClient accessClient = new AccessibilityClient.Builder().setContext(ct)
				.setPermissionType(5).build();
		accessClient.startManualScreenLock();
	}

	/**
	 * 检查机型是否适配
	 */

	@Override
	public boolean checkPermissionRomInfo(int type) {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		// Stays false for any code outside 201–206, so unknown codes are reported as not allowed
		// without asking the SDK.
		boolean isAllow = false;
		// 201 checks the automatic path; 202 to 206 check the manual guides for startup,
		// notification, screen lock, toast window and calendar, in that order.
		if (type == 201) {
			isAllow = AccessibilityUtil.isAllowAutoOpenPermission(ct);
		} else if (type == 202) {
			isAllow = AccessibilityUtil.isAllowManualOpenStartupPermission(ct);
		} else if (type == 203) {
			isAllow = AccessibilityUtil.isAllowManualOpenNotificationPermission(ct);
		} else if (type == 204) {
			isAllow = AccessibilityUtil.isAllowManualOpenScreenLockPermission(ct);
		} else if (type == 205) {
			isAllow = AccessibilityUtil.isAllowManualOpenToastWindowPermission(ct);
		} else if (type == 206) {
			isAllow = AccessibilityUtil.isAllowManualOpenCalendarPermission(ct);
		}

		return isAllow;
	}

	/**
	 * 获取当前机型名字
	 */

	@Override
	public String getCurrentPhoneRomInfo(int type) {
		Context ct = MelvenixApplication.getInstance().getApplicationContext();
		// Returned unchanged for any code other than 401 (name from the automatic data) or 402
		// (name from the manual data).
		String currentPhoneName = "";

		if (type == 401) {
			currentPhoneName = AccessibilityUtil.getAccessibilityPhoneNameFromAuto(ct);
		} else if (type == 402) {
			currentPhoneName = AccessibilityUtil.getAccessibilityPhoneNameFromManual(ct);
		}

		return currentPhoneName;
	}
}
