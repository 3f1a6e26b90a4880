package com.galvonex.accessibilitysdk.coverView;

import com.galvonex.accessibilitysdk.permissionManager.PermissionDirector;
import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * 手动引导日历权限: opens the ROM's calendar permission page.
 */
public class CalendarActivity extends GuidePageActivity {

    @Override
    protected String getGuidePackageName() {
        // Null on other ROMs, so GuidePageActivity ends the task instead of opening a page.
        return AccessibilityUtil.isAllowManualCalendarRom() ? PermissionDirector.getInstance().getCalendarPackageName() : null;
    }

    @Override
    protected String getGuideClassName() {
        return AccessibilityUtil.isAllowManualCalendarRom() ? PermissionDirector.getInstance().getCalendarClassName() : null;
    }
}
