/*
 * Runs one parse of the permission guide JSON, keeps the bean and the phone entry picked from it,
 * and serves both through getters. Both stay null until initData runs.
 */
package com.galvonex.navigatorlib.permissionguide;

import android.content.Context;

public class PermissionGuideManager {
    private PermissionGuideBean mGuideBean = null;

    private PermissionPhoneBean mPhoneBean = null;

    public PermissionGuideManager() {

    }

    public void initData(Context context) {
        final PermissionGuideParse parse = new PermissionGuideParse();
        parse.setContext(context);
        parse.parseLocalJsonFile();

        // A failed parse is not checked here; a null bean simply yields a null phone bean.
        mGuideBean = parse.getBean();
        mPhoneBean = retrievalGuideBean(mGuideBean);
    }

    public PermissionGuideBean getGuideBean() {
        return mGuideBean;
    }

    public PermissionPhoneBean getPhoneBean() {
        return mPhoneBean;
    }

    public PermissionPhoneBean retrievalGuideBean(PermissionGuideBean bean) {
        return PermissionGuideRetrieval.retrievalGuideBean(bean);
    }
}
