package com.galvonex.accessibilitysdk.permissionManager;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.accessibilitysdk.utils.PermissionLog;

/**
 * 权限配置项获取
 *
 */
public class PermissionDirector {

    /** 单例实例 */
    private static PermissionDirector instance = null;

    /**
     * Cached parse result. It is only assigned inside initManualPermissionBean. While it is null,
     * every plain getter returns "" and every has* method returns false.
     */
    private PermissionBean permissionBean = null;

    private Context mAppContext = null;

    /**
     * Set on the first parse attempt. On its own it never blocks a retry, because
     * initManualPermissionBean skips work only when a bean is also cached.
     */
    private static boolean hasCheck = false;

    private PermissionDirector() {
    }

    /**
     * 获取PermissionDirector的实例
     *
     * @return PermissionDirector
     */
    public static PermissionDirector getInstance() {
        // The outer test avoids locking once the instance exists. The inner test stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (PermissionDirector.class) {
                if (instance == null) {
                    instance = new PermissionDirector();
                }
            }
        }
        return instance;
    }

    /**
     * 设置Application Context
     *
     * @param context 应用的上下文对象
     */
    public void setContext(Context context) {
        // Keeps only the application context, so the singleton holds no Activity. context must be
        // non-null. Call this before any has* method, because without a context nothing is parsed
        // and every has* check returns false.
        mAppContext = context.getApplicationContext();
    }

    /**
     * 判断是否有开机启动的配置
     *
     * @return true 有，false无
     */
    public boolean hasStartupRomConfig() {
        // Parses lazily on the first query. If the parse yields nothing, the next query tries
        // again.
        if (permissionBean == null) {
            initManualPermissionBean();
        }

        return permissionBean != null && !TextUtils.isEmpty(permissionBean.startupPackageName)
                && !TextUtils.isEmpty(permissionBean.startupClassName);
    }

    /**
     * 判断是否有通知栏配置
     *
     * @return true 有，false 无
     */
    public boolean hasNotificationRomConfig() {
        if (permissionBean == null) {
            initManualPermissionBean();
        }

        return permissionBean != null && !TextUtils.isEmpty(permissionBean.notificationPackageName)
                && !TextUtils.isEmpty(permissionBean.notificationClassName);
    }

    /**
     * Gives the same result as hasPermissionRomConfig. Only type 7 is recognised; any other type
     * returns false.
     */
    public boolean hasRomConfig(int type) {
        if (permissionBean == null) {
            initManualPermissionBean();
        }

        if (permissionBean == null) {
            return false;
        } else {
            switch (type) {
                case 7: // 日历权限
                    return !TextUtils.isEmpty(permissionBean.calendarPackageName) && !TextUtils.isEmpty(permissionBean.calendarClassName);
                default:
                    return false;
            }
        }
    }

    public boolean hasScreenLockRomConfig() {
        if (permissionBean == null) {
            initManualPermissionBean();
        }

        return permissionBean != null && !TextUtils.isEmpty(permissionBean.screenLockPackageName)
                && !TextUtils.isEmpty(permissionBean.screenLockClassName);
    }

    public boolean hasToastWindowRomConfig() {
        if (permissionBean == null) {
            initManualPermissionBean();
        }

        return permissionBean != null && !TextUtils.isEmpty(permissionBean.toastWindowPackageName)
                && !TextUtils.isEmpty(permissionBean.toastWindowClassName);
    }

    public boolean hasPermissionRomConfig(int type) {
        if (permissionBean == null) {
            initManualPermissionBean();
        }

        if (permissionBean == null) {
            return false;
        } else {
            switch (type) {
                case 7: // 日历权限
                    return !TextUtils.isEmpty(permissionBean.calendarPackageName) && !TextUtils.isEmpty(permissionBean.calendarClassName);
                default:
                    return false;
            }
        }
    }

    /**
     * 获取rom类名
     *
     * @return
     */
    public String getRomClass() {

        // Plain getters never trigger a parse. They return "" until a has* method or
        // initManualPermissionBean has loaded a bean. After that, a field the builder left unset
        // can come back null.
        return permissionBean != null ? permissionBean.romClass : "";
    }

    /**
     * 获取相应rom下应有的配置信息
     *
     * @return
     */
    public String getRomConfig() {
        return permissionBean != null ? permissionBean.romConfig : "";

    }

    public String getNotificationGravity() {
        return permissionBean != null ? permissionBean.notificationGravity : "";
    }

    public String getNotificationImageView() {
        return permissionBean != null ? permissionBean.notificationImageView : "";
    }

    public String getNotificationText() {
        return permissionBean != null ? permissionBean.notificationText : "";
    }

    /**
     * 获取手机名称
     *
     * @return
     */
    public String getPhoneName() {
        return permissionBean != null ? permissionBean.phoneName : "";
    }

    /**
     * 获取开机启动所在的包名
     *
     * @return
     */
    public String getStartupPackageName() {
        return permissionBean != null ? permissionBean.startupPackageName : "";
    }

    /**
     * 获取开机启动所在的类名
     *
     * @return
     */
    public String getStartupClassName() {
        return permissionBean != null ? permissionBean.startupClassName : "";
    }

    public String getStartupGravity() {
        return permissionBean != null ? permissionBean.startupGravity : "";
    }

    public String getStartupImageView() {
        return permissionBean != null ? permissionBean.startupImageView : "";
    }

    public String getStartupText() {
        return permissionBean != null ? permissionBean.startupText : "";
    }

    /**
     * 获取日历权限页面所在的包名
     *
     * @return
     */
    public String getCalendarPackageName() {
        return permissionBean != null ? permissionBean.calendarPackageName : "";
    }

    /**
     * 获取日历权限页面所在的类名
     *
     * @return
     */
    public String getCalendarClassName() {
        return permissionBean != null ? permissionBean.calendarClassName : "";
    }

    public String getCalendarGravity() {
        return permissionBean != null ? permissionBean.calendarGravity : "";
    }

    public String getCalendarImageView() {
        return permissionBean != null ? permissionBean.calendarImageView : "";
    }

    public String getCalendarText() {
        return permissionBean != null ? permissionBean.calendarText : "";
    }

    /**
     * 获取通知栏所在的包名
     *
     * @return
     */
    public String getNotificationPackageName() {
        return permissionBean != null ? permissionBean.notificationPackageName : "";
    }

    /**
     * 获取通知栏所在的类名
     *
     * @return
     */
    public String getNotificationClassName() {
        return permissionBean != null ? permissionBean.notificationClassName : "";
    }

    /**
     * Public, so it can be called directly to load the config early.
     */
    public void initManualPermissionBean() {
        /** 已解析成功则不再重复解析，未得到配置时再次尝试 */
        if (hasCheck && permissionBean != null) {
            return;
        }

        hasCheck = true;

        // A null result from PermissionParse leaves permissionBean null, so the next call parses
        // again instead of caching the failure.
        if (permissionBean == null && mAppContext != null) {
            permissionBean = null;
            PermissionParse ruleParse = new PermissionParse(mAppContext);
            PermissionBean bean = ruleParse.getManualParseBean();
            if (bean != null) {
                permissionBean = bean;
                // Runs only when a bean was obtained, so each successful parse is logged once.
                PermissionLog.Log(bean.toString());
            }
        }

    }

    /**
     * 获取锁屏页面所在的包名
     *
     * @return
     */
    public String getScreenLockPackageName() {
        return permissionBean != null ? permissionBean.screenLockPackageName : "";
    }

    /**
     * 获取锁屏权限页面所在的类名
     *
     * @return
     */
    public String getScreenLockClassName() {
        return permissionBean != null ? permissionBean.screenLockClassName : "";
    }

    public String getToastWindowPackageName() {
        return permissionBean != null ? permissionBean.toastWindowPackageName : "";
    }

    public String getToastWindowClassName() {
        return permissionBean != null ? permissionBean.toastWindowClassName : "";
    }

}
