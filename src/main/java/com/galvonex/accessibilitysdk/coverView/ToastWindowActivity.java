package com.galvonex.accessibilitysdk.coverView;

import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * 手动引导悬浮窗权限: opens the ROM's floating-window page.
 */
public class ToastWindowActivity extends GuidePageActivity {

    @Override
    protected String getGuidePackageName() {
        // Both getters return null on ROMs without a manual floating-window page, which ends the
        // guide.
        return AccessibilityUtil.isAllowManualToastWindowRom() ? AccessibilityUtil.getManualToastWindowPackageName() : null;
    }

    @Override
    protected String getGuideClassName() {
        return AccessibilityUtil.isAllowManualToastWindowRom() ? AccessibilityUtil.getManualToastWindowClassName() : null;
    }
}
