package com.galvonex.accessibilitysdk.accessibilityManager;

import android.content.Context;
import android.text.TextUtils;

import com.galvonex.accessibilitysdk.permissionManager.PermissionBean;
import com.galvonex.accessibilitysdk.permissionManager.PermissionParse;
import com.galvonex.accessibilitysdk.utils.PermissionLog;

/**
 * 自动权限配置项获取: the auto counterpart of PermissionDirector. It reads the same ROM config and
 * gives the page the accessibility service works on (the startup page of the matching ROM).
 */
public class AccessibilityDirector {

    private static AccessibilityDirector instance = null;

    /** null until a parse found a config for this ROM; a failed parse is retried. */
    private PermissionBean permissionBean = null;

    private Context mAppContext = null;

    private AccessibilityDirector() {
    }

    public static AccessibilityDirector getInstance() {
        if (instance == null) {
            synchronized (AccessibilityDirector.class) {
                if (instance == null) {
                    instance = new AccessibilityDirector();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public void initAccessibilityPermissionBean() {
        // Without setContext nothing is parsed, and the getters return "".
        if (permissionBean == null && mAppContext != null) {
            PermissionBean bean = new PermissionParse(mAppContext).getManualParseBean();
            if (bean != null) {
                permissionBean = bean;
                PermissionLog.Log(bean.toString());
            }
        }
    }

    /**
     * 判断当前rom是否有自动权限的页面配置
     */
    public boolean hasRomConfig() {
        if (permissionBean == null) {
            initAccessibilityPermissionBean();
        }
        // Both the startup package and class must be non-empty; one alone cannot name an activity.
        return permissionBean != null && !TextUtils.isEmpty(permissionBean.startupPackageName)
                && !TextUtils.isEmpty(permissionBean.startupClassName);
    }

    /**
     * Does not parse; call hasRomConfig() first, or this gives "".
     */
    public String getIntentPackageName() {
        return permissionBean != null ? permissionBean.startupPackageName : "";
    }

    public String getIntentActivityName() {
        return permissionBean != null ? permissionBean.startupClassName : "";
    }

    public String getRomPhoneName() {
        if (permissionBean == null) {
            initAccessibilityPermissionBean();
        }
        return permissionBean != null ? permissionBean.phoneName : "";
    }
}
