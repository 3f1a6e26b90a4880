/*
 * Lazily created singleton that keeps a Context and, on request, builds a PermissionGuideManager
 * to load the permission guide config and pick the entry for this phone. init must run before
 * initPermissionGuideData, since the stored context is passed on to the parse.
 */
package com.galvonex.navigatorlib;

import android.content.Context;

import com.galvonex.navigatorlib.permissionguide.PermissionGuideManager;
import com.galvonex.navigatorlib.permissionguide.PermissionPhoneBean;

/**
 * 这个类用来管理导航相关内容，如权限设置引导
 */
public class NavigatorManager {
    private static volatile NavigatorManager instance = null;
    private Context mContext = null;
    private PermissionGuideManager mPermissionGuideManager = null;

    private NavigatorManager() {
    }

    public static NavigatorManager getInstance() {
        if (instance == null) {
            synchronized (NavigatorManager.class) {
                if (instance == null) {
                    instance = new NavigatorManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Keeps one manager but reloads its data on every call.
     */
    public void initPermissionGuideData() {
        if (mPermissionGuideManager == null) {
            mPermissionGuideManager = new PermissionGuideManager();
        }
        mPermissionGuideManager.initData(mContext);
    }

    public PermissionPhoneBean getPhoneData() {
        // Null before initPermissionGuideData has run, or when no config entry matched this phone.
        return mPermissionGuideManager != null ? mPermissionGuideManager.getPhoneBean() : null;
    }
}
