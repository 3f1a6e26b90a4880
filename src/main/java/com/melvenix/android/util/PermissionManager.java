/*
 * Holds one process-wide instance that forwards permission requests and support checks to an
 * IPermissionManager binding set by init. Each start method passes a fixed numeric code to
 * startManualPermission or startAutoPermission, or calls a dedicated remote method. Each check
 * method passes its own code to checkPermissionRomInfo. Until init runs, nothing does any work:
 * while the binding is null, start calls do nothing, checks return false and the ROM name is
 * empty. A RemoteException is printed and swallowed, so callers see the same default as an unbound
 * manager.
 */
package com.melvenix.android.util;

import android.os.RemoteException;

import com.melvenix.android.service.permission.IPermissionManager;

/**
 * Desc:权限管理类
 */


public class PermissionManager {
    /**
     * Created lazily by getInstance and never reset.
     */
    private static PermissionManager instance = null;
    /**
     * Null until init; every public method checks it before calling out.
     */
    private IPermissionManager iPermissionManager = null;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PermissionManager getInstance() {
        if(instance == null) {
            synchronized (PermissionManager.class) {
                if(instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier binding without checking it; passing null puts every method back into
     * its do-nothing state.
     */
    public void init(IPermissionManager iPermissionManager){
        this.iPermissionManager = iPermissionManager;
    }

    /**
     * 手动启动权限
     */
    public void startManualStartup(){
        if(iPermissionManager != null){
            try {
                // The caller gets no result or error back; a failed remote call only leaves a
                // stack trace in the log, and the other start methods behave the same way.
                iPermissionManager.startManualStartupPermission();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知权限
     */
    public void startManualNotification(){
        if(iPermissionManager != null){
            try {
                iPermissionManager.startManualNotificationPermission();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 锁屏权限
     */
    public void startManualScreenLock(){
        if(iPermissionManager != null){
            try {
                iPermissionManager.startManualScreenLockPermission();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 悬浮窗权限
     */
    public void startManualToastWindow(){
        if(iPermissionManager != null){
            try {
                // Goes through the generic startManualPermission with code 6 instead of a
                // dedicated remote method; startManualCalendar does the same with code 7.
                iPermissionManager.startManualPermission(6);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 日历权限
     */
    public void startManualCalendar(){
        if(iPermissionManager != null){
            try {
                iPermissionManager.startManualPermission(7);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * debug模式下调试用的权限
     */
    public void startAutoPermissionInDebug() {
        if(iPermissionManager != null){
            try {
                // Uses the same code 4 as startAutoPermission; only the boolean differs, true here
                // and false there.
                iPermissionManager.startAutoPermission(4, true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startAutoPermission() {
        if(iPermissionManager != null){
            try {
                iPermissionManager.startAutoPermission(4, false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startAutoStartup() {
        if(iPermissionManager != null){
            try {
                // Calls the same remote method as startAutoPermission, with code 3 in place of 4.
                iPermissionManager.startAutoPermission(3, false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否适配自动权限
     * @return
     */
    public boolean checkAutoPermissionRomInfo() {
        if(iPermissionManager == null){
            return false;
        }
        // Stays false if the remote call throws, so a failure reads as not supported. The other
        // check methods repeat this pattern with codes 202 to 206.
        boolean result = false;
        try {
            result = iPermissionManager.checkPermissionRomInfo(201);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否适配手动启动权限
     * @return
     */
    public boolean checkManualStartupPermissionRomInfo(){
        if(iPermissionManager == null){
            return false;
        }
        boolean result = false;
        try {
            result = iPermissionManager.checkPermissionRomInfo(202);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否适配手动通知权限
     * @return
     */
    public boolean checkManualNotificationPermissionRomInfo(){
        if(iPermissionManager == null){
            return false;
        }
        boolean result = false;
        try {
            result = iPermissionManager.checkPermissionRomInfo(203);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否适配锁屏权限
     * @return
     */
    public boolean checkManualScreenLockPermissionRomInfo(){
        if(iPermissionManager == null){
            return false;
        }
        boolean result = false;
        try {
            result = iPermissionManager.checkPermissionRomInfo(204);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否适配悬浮窗权限
     * @return
     */
    public boolean checkManualToastWindowPermissionRomInfo(){
        if(iPermissionManager == null){
            return false;
        }
        boolean result = false;
        try {
            result = iPermissionManager.checkPermissionRomInfo(205);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否适配日历权限
     * @return
     */
    public boolean checkManualCalendarPermissionRomInfo(){
        if(iPermissionManager == null){
            return false;
        }
        boolean result = false;
        try {
            result = iPermissionManager.checkPermissionRomInfo(206);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 手机型号和版本号
     * @return
     */
    public String getCurrentPhoneRomPhoneName(){
        if(iPermissionManager == null){
            return "";
        }

        // Left at 0 when neither check passes.
        int type = 0;

        // The auto check is tried first, so the type is 401 whenever it passes, even if the manual
        // startup check would also pass. For example, auto false and manual startup true gives
        // 402. Each check is a separate remote call made before the final one.
        if(checkAutoPermissionRomInfo()){
            type = 401;
        }else if(checkManualStartupPermissionRomInfo()){
            type = 402;
        }

        // Returned as is when the remote call throws.
        String romInfo = "";
        try {
            romInfo = iPermissionManager.getCurrentPhoneRomInfo(type);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return romInfo;
    }
}
