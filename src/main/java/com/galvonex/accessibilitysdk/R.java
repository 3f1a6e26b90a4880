package com.galvonex.accessibilitysdk;

public final class R {
    public static final class anim {
        public static final int in_from_left = 0x7f05002b;
        public static final int in_from_right = 0x7f05002c;
        public static final int out_to_left = 0x7f05003e;
        public static final int out_to_right = 0x7f05003f;
    }
    public static final class attr {
        public static final int pwBarColor = 0x7f010158;
        public static final int pwBarLength = 0x7f010160;
        public static final int pwBarWidth = 0x7f01015f;
        public static final int pwCircleColor = 0x7f01015d;
        public static final int pwContourColor = 0x7f010161;
        public static final int pwContourSize = 0x7f010162;
        public static final int pwDelayMillis = 0x7f01015c;
        public static final int pwRadius = 0x7f01015e;
        public static final int pwRimColor = 0x7f010159;
        public static final int pwRimWidth = 0x7f01015a;
        public static final int pwSpinSpeed = 0x7f01015b;
    }
    public static final class color {
        public static final int black = 0x7f100031;
        public static final int colorAccent = 0x7f100068;
        public static final int colorPrimary = 0x7f100069;
        public static final int colorPrimaryDark = 0x7f10006a;
        public static final int fc6 = 0x7f1000bc;
        public static final int gray = 0x7f1000c7;
        public static final int permission_finish_btn = 0x7f100148;
    }
    public static final class dimen {
        public static final int common_margin_dz1 = 0x7f08013d;
        public static final int common_margin_dz2 = 0x7f08013e;
        public static final int common_margin_dz3 = 0x7f08013f;
        public static final int common_margin_dz4 = 0x7f080140;
        public static final int permission_corver_finish_btn_shape = 0x7f0801cf;
    }
    public static final class drawable {
        public static final int app_icon = 0x7f0200b0;
        public static final int guide_close = 0x7f020406;
        public static final int guide_open = 0x7f02040e;
        public static final int guide_open_blue = 0x7f02040f;
        public static final int permission_cover_finish = 0x7f0206b8;
        public static final int permission_cover_finish_btn_shape = 0x7f0206b9;
    }
    public static final class id {
        public static final int permission_close = 0x7f0b00c0;
        public static final int permission_icon = 0x7f0b00c2;
        public static final int permission_icon_layout = 0x7f0b0ac5;
        public static final int permission_open_icon = 0x7f0b0add;
        public static final int permission_text = 0x7f0b0ac8;
        public static final int permission_text1 = 0x7f0b00c3;
        public static final int permission_wheel = 0x7f0b0ac6;
        public static final int permission_wheel_finish = 0x7f0b0ac9;
        public static final int permission_wheel_img = 0x7f0b0ac7;
        public static final int permisson_btn_finish = 0x7f0b0aca;
        public static final int shadow = 0x7f0b00bf;
        public static final int tip_line1 = 0x7f0b00c1;
    }
    public static final class layout {
        public static final int accessibility_coverwindow_layout = 0x7f04001c;
        public static final int normal_permission_coverwindow_layout = 0x7f04023d;
        public static final int normal_permission_layout = 0x7f04023e;
        public static final int notification_permission_coverwindow_layout = 0x7f040245;
        public static final int screenlock_permission_coverwindow_layout = 0x7f040278;
        public static final int startup_permission_coverwindow_layout = 0x7f0402b3;
    }
    public static final class string {
        public static final int accessibility_permission_setting_cover = 0x7f090ab8;
        public static final int app_name = 0x7f0900cf;
        public static final int manual_notify_permission_setting_cover = 0x7f090b88;
        public static final int manual_startup_permission_setting_cover = 0x7f090b89;
        public static final int new_message_permission_setting_cover = 0x7f090ba1;
        public static final int normal_permission_setting_cover_text_finish_btn = 0x7f090bab;
        public static final int normal_permission_setting_cover_text_finish_failed = 0x7f090bac;
        public static final int normal_permission_setting_cover_text_finish_success = 0x7f090bad;
        public static final int normal_permission_setting_cover_text_optimization = 0x7f090bae;
        public static final int notification_permission_setting_cover = 0x7f090bba;
        public static final int screenlock_permission_setting_cover = 0x7f090bec;
        public static final int startup_permission_setting_cover = 0x7f090c0e;
    }
    public static final class style {
        public static final int ActivityAnimTheme = 0x7f0d008d;
    }
    public static final class styleable {
        public static final int[] ProgressWheel = { 0x7f010158, 0x7f010159, 0x7f01015a, 0x7f01015b, 0x7f01015c, 0x7f01015d, 0x7f01015e, 0x7f01015f, 0x7f010160, 0x7f010161, 0x7f010162 };
        public static final int ProgressWheel_pwBarColor = 0;
        public static final int ProgressWheel_pwBarLength = 8;
        public static final int ProgressWheel_pwBarWidth = 7;
        public static final int ProgressWheel_pwCircleColor = 5;
        public static final int ProgressWheel_pwContourColor = 9;
        public static final int ProgressWheel_pwContourSize = 10;
        public static final int ProgressWheel_pwDelayMillis = 4;
        public static final int ProgressWheel_pwRadius = 6;
        public static final int ProgressWheel_pwRimColor = 1;
        public static final int ProgressWheel_pwRimWidth = 2;
        public static final int ProgressWheel_pwSpinSpeed = 3;
    }
}
