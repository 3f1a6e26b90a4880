package com.galvonex.accessibilitysdk.coverView;

import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * 手动引导锁屏显示权限: opens the ROM's lock-screen display page.
 */
public class ScreenLockActivity extends GuidePageActivity {

    @Override
    protected String getGuidePackageName() {
        // Both getters return null on ROMs without a manual lock-screen page, which ends the
        // guide.
        return AccessibilityUtil.isAllowManualScreenLockRom() ? AccessibilityUtil.getManualScreenLockPackageName() : null;
    }

    @Override
    protected String getGuideClassName() {
        return AccessibilityUtil.isAllowManualScreenLockRom() ? AccessibilityUtil.getManualScreenLockClassName() : null;
    }
}
