package com.galvonex.accessibilitysdk.coverView;

import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * 手动引导通知权限: opens the ROM's notification settings page.
 */
public class NotificationActivity extends GuidePageActivity {

    @Override
    protected String getGuidePackageName() {
        // Both getters return null on ROMs without a manual notification page, which ends the
        // guide.
        return AccessibilityUtil.isAllowManualNotificationRom() ? AccessibilityUtil.getmanualNotificationPackageName() : null;
    }

    @Override
    protected String getGuideClassName() {
        return AccessibilityUtil.isAllowManualNotificationRom() ? AccessibilityUtil.getManualNotificationClassName() : null;
    }
}
