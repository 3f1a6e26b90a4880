package com.galvonex.accessibilitysdk.coverView;

import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * 手动引导开机自启动: opens the ROM's startup-management page.
 */
public class ManualStartupActivity extends GuidePageActivity {

    @Override
    protected String getGuidePackageName() {
        // Both getters return null on ROMs without a manual startup page, which ends the guide.
        return AccessibilityUtil.isAllowManualStartupRom() ? AccessibilityUtil.getManualStartupPackageName() : null;
    }

    @Override
    protected String getGuideClassName() {
        return AccessibilityUtil.isAllowManualStartupRom() ? AccessibilityUtil.getManualStartupClassName() : null;
    }
}
