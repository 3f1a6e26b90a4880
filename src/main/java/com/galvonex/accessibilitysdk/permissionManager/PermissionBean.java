package com.galvonex.accessibilitysdk.permissionManager;

import android.text.TextUtils;

import java.util.List;

/**
 * Flat snapshot of where each permission settings page lives and how its cover is drawn. The
 * constructor overwrites every field from a Builder, so these initial values never survive. A
 * field the builder left unset ends up null, not "".
 */
public class PermissionBean {
    public String version;
    public String romClass = "";
    public String romConfig = "";
    public String phoneName = "";//手机名称匹配

    //开机自启动权限
    public String startupPackageName = "";
    public String startupClassName = "";
    public String startupGravity = "buttom";//开机自启动APP遮挡方向
    public String startupImageView = "green";//开机自启动手机遮挡右下角小图标颜色
    public String startupText = "";//开机自启动APP遮挡文本内容

    //通知权限
    public String notificationPackageName="";
    public String notificationClassName="";
    public String notificationGravity = "buttom";// 通知权限APP遮挡方向
    public String notificationImageView = "green";//通知权限手机遮挡右下角小图标颜色
    public String notificationText = "";// 通知权限APP遮挡文本内容

    //锁屏显示权限
    public String screenLockPackageName="";
    public String screenLockClassName="";

    //浮层权限(悬浮窗权限)
    public String toastWindowPackageName="";
    public String toastWindowClassName="";

    //日历权限
    public String calendarPackageName="";
    public String calendarClassName="";
    public String calendarGravity = "buttom";// 日历权限APP遮挡方向
    public String calendarImageView = "green";//日历权限手机遮挡右下角小图标颜色
    public String calendarText = "";// 日历权限APP遮挡文本内容


    /**
     * Logged by PermissionDirector after a successful parse. Leaves out version and the startup
     * and notification gravity and image-view values.
     */
    @Override
    public String toString() {
        return "romClass: " + romClass + " romConfig: " + romConfig + " phoneName: " + phoneName
                + " startupPackageName: " + startupPackageName
                + " startupClassName: " + startupClassName
                + " startupText: " + startupText
                + " notificationPackageName: " + notificationPackageName
                + " notificationClassName: " + notificationClassName
                + " screenLockPackageName: " + screenLockPackageName
                + " screenLockClassName: " + screenLockClassName
                +" toastWindowPackageName: " + toastWindowPackageName
                + " toastWindowClassName: " + toastWindowClassName
                + " calendarPackageName: " + calendarPackageName
                + " calendarClassName: " + calendarClassName
                + " calendarGravity: " + calendarGravity
                + " calendarImageView: " + calendarImageView
                + " calendarText: " + calendarText;
    }

    /**
     * Copies every builder value as given, so a null passed to a setter, or a builder field never
     * set, stays null here.
     */
    public PermissionBean(Builder builder) {
        version = builder.version;
        romClass = builder.romClass;
        romConfig = builder.romConfig;
        phoneName = builder.phoneName;

        startupPackageName = builder.startupPackageName;
        startupClassName = builder.startupClassName;
        startupGravity = builder.startupGravity;
        startupImageView = builder.startupImageView;
        startupText = builder.startupText;

        notificationPackageName = builder.notificationPackageName;
        notificationClassName = builder.notificationClassName;
        notificationGravity = builder.notificationGravity;
        notificationImageView = builder.notificationImageView;
        notificationText = builder.notificationText;

        screenLockPackageName = builder.screenLockPackageName;
        screenLockClassName = builder.screenLockClassName;

        toastWindowPackageName = builder.toastWindowPackageName;
        toastWindowClassName = builder.toastWindowClassName;

        calendarPackageName = builder.calendarPackageName;
        calendarClassName = builder.calendarClassName;
        calendarGravity = builder.calendarGravity;
        calendarImageView = builder.calendarImageView;
        calendarText = builder.calendarText;
    }

    /**
     * Cover fields start at "buttom", "green" and "", and the screen-lock and toast-window names
     * start at "". Version, phone name, the ROM fields and the startup, notification and calendar
     * package and class names start null.
     */
    public static class Builder {
        private String version;
        private String phoneName;
        private String romClass;
        private String romConfig;

        private String startupPackageName;
        private String startupClassName;
        private String startupGravity = "buttom";//开机自启动APP遮挡方向
        private String startupImageView = "green";//开机自启动手机遮挡右下角小图标颜色
        private String startupText = "";//开机自启动APP遮挡文本内容

        private String notificationPackageName; //通知权限app遮挡
        private String notificationClassName; //通知权限app遮挡
        private String notificationGravity = "buttom";// 通知权限APP遮挡方向
        private String notificationImageView = "green";//通知权限手机遮挡右下角小图标颜色
        private String notificationText = "";// 通知权限APP遮挡文本内容

        private String screenLockPackageName = ""; //锁屏显示权限app遮挡
        private String screenLockClassName = ""; //锁屏显示权限app遮挡

        private String toastWindowPackageName = ""; //浮窗权限:toastWindow权限app遮挡
        private String toastWindowClassName = ""; //浮窗权限:toastWindow权限app遮挡

        private String calendarPackageName; //日历权限app遮挡
        private String calendarClassName; //日历权限app遮挡
        private String calendarGravity = "buttom";//日历权限APP遮挡方向
        private String calendarImageView = "green";//日历权限手机遮挡右下角小图标颜色
        private String calendarText = "";//日历权限APP遮挡文本内容

        /**
         * Stores into version. The bean has no separate id field.
         */
        public Builder setId(String id) {
            version = id;
            return this;
        }

        public Builder setRomClass(String romClass) {
            this.romClass = romClass;
            return this;
        }

        public Builder setRomConfig(String romConfig) {
            this.romConfig = romConfig;
            return this;
        }

        public Builder setPhoneName(String phoneName) {
            this.phoneName = phoneName;
            return this;
        }

        public Builder setCalendarPackageName(String packageName) {
            this.calendarPackageName = packageName;
            return this;
        }

        public Builder setCalendarClassName(String className) {
            this.calendarClassName = className;
            return this;
        }

        public Builder setCalendarGravity(String gravity) {
            this.calendarGravity = gravity;
            return this;
        }

        public Builder setCalendarImageView(String imageView) {
            this.calendarImageView = imageView;
            return this;
        }

        public Builder setCalendarText(String text) {
            this.calendarText = text;
            return this;
        }

        public Builder setStartupGravity(String gravity) {
            this.startupGravity = gravity;
            return this;
        }

        public Builder setStartupImageView(String imageView) {
            this.startupImageView = imageView;
            return this;
        }

        public Builder setStartupText(String text) {
            this.startupText = text;
            return this;
        }

        public Builder setNotificationGravity(String gravity) {
            this.notificationGravity = gravity;
            return this;
        }

        public Builder setNotificationImageView(String imageView) {
            this.notificationImageView = imageView;
            return this;
        }

        public Builder setNotificationText(String text) {
            this.notificationText = text;
            return this;
        }

        public Builder setStartupPackageName(String packageName) {
            this.startupPackageName = packageName;
            return this;
        }

        public Builder setStartupClassName(String className) {
            this.startupClassName = className;
            return this;
        }

        public Builder setNotificationPackageName(String packageName) {
            this.notificationPackageName = packageName;
            return this;
        }

        public Builder setNotificationClassName(String className) {
            this.notificationClassName = className;
            return this;
        }


        public Builder setScreenLockPackageName(String screenLockPackageName) {
            this.screenLockPackageName = screenLockPackageName;
            return this;
        }

        public Builder setScreenLockClassName(String screenLockClassName) {
            this.screenLockClassName = screenLockClassName;
            return this;
        }

        public Builder setToastWindowPackageName(String toastWindowPackageName) {
            this.toastWindowPackageName = toastWindowPackageName;
            return this;
        }

        public Builder setToastWindowClassName(String toastWindowClassName) {
            this.toastWindowClassName = toastWindowClassName;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current state, so one builder can produce
         * several beans.
         */
        public PermissionBean build() {
            return new PermissionBean(this);
        }
    }


    /**
     * Common shape of the intent entries in a parsed config. The package and activity getters turn
     * "" or null into null, so callers test for null. The cover getters return the stored value
     * unchanged, which may be "".
     */
    private static class BaseIntent {
        public String cover_gravity = "";
        public String cover_imageview = "";
        public String cover_text = "";
        public String package_name = "";
        public String activity_name = "";

        public String getPackageName() {
            return TextUtils.isEmpty(package_name)?null:package_name;
        }

        public String getCoverGravity() {
            return cover_gravity;
        }

        public String getCoverImageView() {
            return cover_imageview;
        }

        public String getCoverText() {
            return cover_text;
        }

        public void setPackageName(String package_name) {
            this.package_name = package_name;
        }

        public String getActivityName() {
            return TextUtils.isEmpty(activity_name)?null:activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }
    }

    /**
     * This toString and those of the sibling intent classes omit cover_imageview.
     */
    public static class StartupIntent extends BaseIntent {
        @Override
        public String toString() {
            return "[package_name=" + package_name + ", activity_name=" + activity_name
                    + ", cover_gravity=" + cover_gravity + ", cover_text=" + cover_text + "]";
        }
    }
    public static class NotificationIntent extends BaseIntent {
        @Override
        public String toString() {
            return "[package_name=" + package_name + ", cover_gravity=" + cover_gravity
                    + ", cover_text=" + cover_text + ", activity_name="
                    + activity_name + "]";
        }
    }

    public static class CalendarIntent extends BaseIntent {
        @Override
        public String toString() {
            return "[package_name=" + package_name + ", activity_name=" + activity_name
                    + ", cover_gravity=" + cover_gravity + ", cover_text=" + cover_text + "]";
        }
    }

    public static class ToastWindow_Intent extends BaseIntent {
        @Override
        public String toString() {
            return "[package_name=" + package_name + ", cover_gravity=" + cover_gravity
                    + ", cover_text=" + cover_text + ", activity_name="
                    + activity_name + "]";
        }
    }

    /**
     * Does not extend BaseIntent, so it has no cover fields. Its getters return "" as stored
     * instead of mapping it to null.
     */
    public static class ScreenLockIntent{
        private String package_name = "";
        private String activity_name = "";

        public String getPackageName() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getActivityName() {
            return activity_name;
        }

        public void setActivity_name(String activity_name) {
            this.activity_name = activity_name;
        }

        @Override
        public String toString() {
            return "[package_name=" + package_name
                    +", activity_name=" + activity_name +"]";
        }
    }

    /**
     * contain_value has no setter. It stays "" unless code writing the field itself fills it.
     */
    public static class VersionConfig {
        private String key = "";
        private String value = "";
        private String contain_value = "";

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public String getContainValue() {
            return contain_value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "[key=" + key + ", value=" + value + ", contain_value=" + contain_value + "]";
        }
    }

    /**
     * version_config starts null and has no setter, so getVersionConfig can return null.
     */
    public static class RomConfig {
        private String phone_name = "";
        private List<VersionConfig> version_config;

        public String getPhoneName() {
            return phone_name;
        }

        public List<VersionConfig> getVersionConfig() {
            return version_config;
        }

        @Override
        public String toString() {
            return "[version_config=" + version_config
                    +", phone_name=" + phone_name + "]";
        }
    }

    /**
     * One permission entry of the parsed config. Every intent field starts null, which the getters
     * below treat as "no page of this kind".
     */
    public static class Permission {
        private String id;
        private List<RomConfig> rom_config = null;
        private StartupIntent startup_intent = null;
        private NotificationIntent notification_intent = null;
        private ToastWindow_Intent toastwindow_intent = null;
        private ScreenLockIntent screenlock_intent = null;

        private CalendarIntent calendar_intent = null;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<RomConfig> getRom_config() {
            return rom_config;
        }

        public void setRom_config(List<RomConfig> rom_config) {
            this.rom_config = rom_config;
        }

        public StartupIntent getStartupIntent() {
            return startup_intent == null ? null : startup_intent;
        }

        public ScreenLockIntent getScreenLockIntent() {
            return screenlock_intent;
        }

        private NotificationIntent getNotificationIntent() {
            return notification_intent == null ? null : notification_intent;
        }



        /**
         * Only type 7 (calendar, per the case comment) is mapped. Every other type gives null, so
         * the type-based getters below return "".
         */
        private BaseIntent getIntent(int type) {
            BaseIntent intent = null;
            switch (type) {
                case 7: // 日历权限
                    intent = calendar_intent;
                    break;
            }
            return intent;
        }

        /**
         * These type-based getters have two different empty results. They return "" when the type
         * has no intent, and null when the intent exists but the name is empty. Example: type 7
         * with no calendar_intent gives "", while activity_name "" gives null.
         */
        public String getActivityName(int type) {
            BaseIntent intent = getIntent(type);
            return intent == null?"":intent.getActivityName();
        }

        public String getPackageName(int type) {
            BaseIntent intent = getIntent(type);
            return intent == null?"":intent.getPackageName();
        }
        public String getGravity(int type){
            BaseIntent intent = getIntent(type);
            return intent == null?"":intent.getCoverGravity();
        }
        public String getImageView(int type){
            BaseIntent intent = getIntent(type);
            return intent == null?"":intent.getCoverImageView();
        }
        public String getText(int type){
            BaseIntent intent = getIntent(type);
            return intent == null?"":intent.getCoverText();
        }


        /**
         * The startup, toast-window and notification getters return null, not "", when their
         * intent is absent. That differs from the type-based getters above.
         */
        public String getStartupActivityName() {
            return startup_intent == null ? null : startup_intent.getActivityName();
        }
        public String getStartupPackageName() {
            return startup_intent == null?null:startup_intent.getPackageName();
        }
        public String getStartupGravity(){
            return startup_intent == null?null:startup_intent.getCoverGravity();
        }

        public String getStartupImageView(){
            return startup_intent == null?null:startup_intent.getCoverImageView();
        }
        public String getStartupText(){
            return startup_intent == null?null:startup_intent.getCoverText();
        }

        public void setStartupIntent(StartupIntent startupIntent) {
            this.startup_intent = startupIntent;
        }

        public String getToastWindowActivityName() {
            return toastwindow_intent == null?null:toastwindow_intent.getActivityName();
        }
        public String getToastWindowPackageName() {
            return toastwindow_intent == null?null:toastwindow_intent.getPackageName();
        }

        public String getNotificationActivityName() {
            return notification_intent == null?null:notification_intent.getActivityName();
        }
        public String getNotificationPackageName(){
            return notification_intent == null?null:notification_intent.getPackageName();
        }
        public String getNotificationGravity(){
            return notification_intent == null?null:notification_intent.getCoverGravity();
        }
        public String getNotificationImageView(){
            return notification_intent == null?null:notification_intent.getCoverImageView();
        }
        public String getNotificationText(){
            return notification_intent == null?null:notification_intent.getCoverText();
        }


        public void setNotificationIntent(NotificationIntent notificationIntent) {
            this.notification_intent = notificationIntent;
        }

        /**
         * Includes only id, the ROM configs and the startup and notification intents.
         */
        @Override
        public String toString() {
            return "[id=" + id + ", rom_config=" + rom_config
                    + ", StartupIntent=" + startup_intent
                    + ", NotificationIntent=" + notification_intent
                    + "]";
        }
    }

    /**
     * Top-level parsed config. The permission list starts null and stays so until set.
     */
    public static class PermissionConfigBean {
        private String version = "";
        private String date = "";
        private List<Permission> permission;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<Permission> getPermission() {
            return permission;
        }

        public void setPermission(List<Permission> permission) {
            this.permission = permission;
        }

        @Override
        public String toString() {
            return "PermissionBean [version=" + version + ", date=" + date + ", Permission="
                    + permission + "]";
        }
    }
}
