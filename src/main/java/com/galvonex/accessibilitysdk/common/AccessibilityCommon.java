package com.galvonex.accessibilitysdk.common;

public class AccessibilityCommon {
    /**
     * 设置存在哪些权限情况
     *
     */
    public static final int ACCESSIBILITY_CHECK_ID_ITEM_BASE = 200;
    /**
     * Check items are the base plus an offset: 201 for auto-open through 206 for calendar.
     */
    public static final int ACCESSIBILITY_CHECK_ID_ITEM_AUTO_OPEN_PERMISSION = ACCESSIBILITY_CHECK_ID_ITEM_BASE + 0x1;
    public static final int ACCESSIBILITY_CHECK_ID_ITEM_MANUAL_OPEN_STARTUP_PERMISSION = ACCESSIBILITY_CHECK_ID_ITEM_BASE + 0x2;
    public static final int ACCESSIBILITY_CHECK_ID_ITEM_MANUAL_OPEN_NOTIFICATION_PERMISSION = ACCESSIBILITY_CHECK_ID_ITEM_BASE + 0x3;
    public static final int ACCESSIBILITY_CHECK_ID_ITEM_MANUAL_OPEN_SCREENLOCK_PERMISSION = ACCESSIBILITY_CHECK_ID_ITEM_BASE + 0x4;
    public static final int ACCESSIBILITY_CHECK_ID_ITEM_MANUAL_OPEN_TOASTWINDOW_PERMISSION = ACCESSIBILITY_CHECK_ID_ITEM_BASE + 0x5;
    public static final int ACCESSIBILITY_CHECK_ID_ITEM_MANUAL_OPEN_CALENDAR_PERMISSION = ACCESSIBILITY_CHECK_ID_ITEM_BASE + 0x6;

    /**
     * 可采集信息情况
     */
    public static final int ACCESSIBILITY_TAKE_ID_INFO_BASE = 400;
    /**
     * Info items are 401 for auto and 402 for manual.
     */
    public static final int ACCESSIBILITY_TAKE_ID_INFO_PHONE_NAME_FROM_AUTO = ACCESSIBILITY_TAKE_ID_INFO_BASE + 0x1;
    public static final int ACCESSIBILITY_TAKE_ID_INFO_PHONE_NAME_FROM_MANUAL= ACCESSIBILITY_TAKE_ID_INFO_BASE + 0x2;

    /**
     * 前拉开关情况，包括主动、被动前拉
     */
    public static final int ACCESSIBILITY_TYPE_ID_NONE= 0x0;
    /**
     * Types 1 to 7 are sent as EXTRA_TYPE. Guide activities treat 0 (NONE), which is also the
     * default for a missing extra, as nothing to do.
     */
    public static final int ACCESSIBILITY_TYPE_ID_MANUAL_STARTUP= 0x1;
    public static final int ACCESSIBILITY_TYPE_ID_MANUAL_NOTIFICATION= 0x2;
    public static final int ACCESSIBILITY_TYPE_ID_AUTO_STARTUP= 0x3;
    public static final int ACCESSIBILITY_TYPE_ID_AUTO_NORMAL_PERMISSION = 0x4;
    public static final int ACCESSIBILITY_TYPE_ID_MANUAL_SCREENLOCK = 0x5;
    public static final int ACCESSIBILITY_TYPE_ID_MANUAL_TOASTWINDOW = 0x6;
    public static final int ACCESSIBILITY_TYPE_ID_MANUAL_CALENDAR = 0x7;
}
