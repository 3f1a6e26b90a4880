package com.galvonex.accessibilitysdk.client;

import android.content.Context;
import android.content.Intent;

import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityDirector;
import com.galvonex.accessibilitysdk.common.AccessibilityCommon;
import com.galvonex.accessibilitysdk.coverView.AccessibilityActivity;
import com.galvonex.accessibilitysdk.coverView.AutoStartupActivity;
import com.galvonex.accessibilitysdk.coverView.CalendarActivity;
import com.galvonex.accessibilitysdk.coverView.ManualStartupActivity;
import com.galvonex.accessibilitysdk.coverView.NotificationActivity;
import com.galvonex.accessibilitysdk.coverView.PermissionActivity;
import com.galvonex.accessibilitysdk.coverView.ScreenLockActivity;
import com.galvonex.accessibilitysdk.coverView.ToastWindowActivity;
import com.galvonex.accessibilitysdk.permissionManager.PermissionDirector;
import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * Entry point for hosts, built through Builder. Each start* method opens one guide activity in a
 * new task without animation.
 */
public class AccessibilityClient {
    private static final String TAG = AccessibilityClient.class.getSimpleName();

    private int mPermissionType = 0;
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_DEBUG = "extra_debug";

    public boolean mIsDebug = false;

    protected Context mContext = null;
    protected IAccessibilityEventListener mListener = null;

    /**
     * Copies the builder's settings. The context is kept until destroy().
     */
    private AccessibilityClient(Builder builder){
        mContext = builder.mContext;
        mListener = builder.mListener;
        mPermissionType = builder.permissionType;
        mIsDebug = builder.isDebug;
    }

    /**
     * The type must be nonzero. With ACCESSIBILITY_TYPE_ID_NONE, AccessibilityActivity shows
     * nothing and stays open.
     */
    public void startManualAccessibility(){
        Intent intent = new Intent(mContext,AccessibilityActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(AccessibilityClient.EXTRA_TYPE,mPermissionType);
        intent.putExtra(AccessibilityClient.EXTRA_DEBUG,mIsDebug);
        mContext.startActivity(intent);
    }

    /**
     * Only the two auto types dispatch. Any other type, including NONE, does nothing.
     */
    public void startAutoPermission(){
        switch (mPermissionType){
            case AccessibilityCommon.ACCESSIBILITY_TYPE_ID_AUTO_NORMAL_PERMISSION:
                startAutoNormalPermission();
                break;
            case AccessibilityCommon.ACCESSIBILITY_TYPE_ID_AUTO_STARTUP:
                startAutoStartup();
                break;
            default:

        }
    }

    public void startAutoNormalPermission(){
        Intent intent = new Intent(mContext,PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra(AccessibilityClient.EXTRA_DEBUG,mIsDebug);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing on ROMs where isAllowAutoStartupRom is false.
     */
    public void startAutoStartup(){
        if(AccessibilityUtil.isAllowAutoStartupRom()) {
            Intent intent = new Intent(mContext, AutoStartupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(AccessibilityClient.EXTRA_TYPE, mPermissionType);
            intent.putExtra(AccessibilityClient.EXTRA_DEBUG,mIsDebug);
            mContext.startActivity(intent);
        }
    }

    /**
     * Unlike the auto paths, the manual guides pass only EXTRA_TYPE, not EXTRA_DEBUG.
     */
    public void startManualStartup(){
        if(AccessibilityUtil.isAllowManualStartupRom()) {
            Intent intent = new Intent(mContext, ManualStartupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(AccessibilityClient.EXTRA_TYPE, mPermissionType);
            mContext.startActivity(intent);
        }
    }

    public void startManualNotification(){
        if(AccessibilityUtil.isAllowManualNotificationRom()) {
            Intent intent = new Intent(mContext, NotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(AccessibilityClient.EXTRA_TYPE, mPermissionType);
            mContext.startActivity(intent);
        }
    }

    public void startManualCalendar(){
        if(AccessibilityUtil.isAllowManualCalendarRom()) {
            Intent intent = new Intent(mContext, CalendarActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(AccessibilityClient.EXTRA_TYPE, mPermissionType);
            mContext.startActivity(intent);
        }
    }

    public void startManualScreenLock(){
        if(AccessibilityUtil.isAllowManualScreenLockRom()) {
            Intent intent = new Intent(mContext, ScreenLockActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(AccessibilityClient.EXTRA_TYPE, mPermissionType);
            mContext.startActivity(intent);
        }
    }

    public void startManualToastWindow(){
        if(AccessibilityUtil.isAllowManualToastWindowRom()) {
            Intent intent = new Intent(mContext, ToastWindowActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(AccessibilityClient.EXTRA_TYPE, mPermissionType);
            mContext.startActivity(intent);
        }
    }

    /**
     * Clears the context, so no start* call may follow this one.
     */
    public void destroy(){
        mContext = null;
    }

    /**
     * Defaults are type NONE, no listener and debug off.
     */
    public static  class Builder{
        private int permissionType = AccessibilityCommon.ACCESSIBILITY_TYPE_ID_NONE;
        private Context mContext = null;
        private IAccessibilityEventListener mListener = null;
        private boolean isDebug = false;

        public Builder(){

        }

        /**
         * Also passes the context to both director singletons. The last builder to call this sets
         * the context they hold for every client.
         */
        public Builder setContext(Context context){
            mContext = context;
            PermissionDirector.getInstance().setContext(mContext);
            AccessibilityDirector.getInstance().setContext(mContext);
            return this;
        }

        public Builder setPermissionType(int type){
            permissionType = type;
            return this;
        }

        public Builder setIsDebug(boolean isDebug){
            this.isDebug = isDebug;
            return this;
        }

        public Builder setEventListener(IAccessibilityEventListener listener){
            mListener = listener;
            return this;
        }

        /**
         * Only the manual notification, startup and screen-lock types initialise
         * PermissionDirector's manual bean. Only the auto normal-permission type initialises
         * AccessibilityDirector's bean. Other types initialise neither.
         */
        public AccessibilityClient build(){
            if(permissionType == AccessibilityCommon.ACCESSIBILITY_TYPE_ID_MANUAL_NOTIFICATION ||
                    permissionType == AccessibilityCommon.ACCESSIBILITY_TYPE_ID_MANUAL_STARTUP ||
                    permissionType == AccessibilityCommon.ACCESSIBILITY_TYPE_ID_MANUAL_SCREENLOCK){

                PermissionDirector.getInstance().initManualPermissionBean();
            }else if(permissionType == AccessibilityCommon.ACCESSIBILITY_TYPE_ID_AUTO_NORMAL_PERMISSION){
                AccessibilityDirector.getInstance().initAccessibilityPermissionBean();
            }
            return new AccessibilityClient(this);
        }
    }
}
