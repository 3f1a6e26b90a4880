package com.galvonex.accessibilitysdk.coverView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.accessibilitysdk.R;
import com.galvonex.accessibilitysdk.accessibility.AccessibilityStateChecker;
import com.galvonex.accessibilitysdk.client.AccessibilityClient;
import com.galvonex.accessibilitysdk.common.AccessibilityCommon;
import com.galvonex.accessibilitysdk.coverViewManager.FloatToastManager;

/**
 * Empty guide activity. It opens system accessibility settings with a hint overlay and polls the
 * service state. Once the service is on, it moves to PermissionActivity.
 */
public class AccessibilityActivity extends BasePermissionActivity {
    private static final String Tag = AccessibilityActivity.class.getCanonicalName();
    public static final String EXTRA_ACTION = "extra_action";
    public static final String ACTION_KILL_PERMISSION_ACTIVITY_TASK = "kill_guide_permission_activity_task";
    public static final String ACTION_ACCESSIBILITY_STATE_OPEN = "accessibility_state_open";

    private WindowManager mWindowManager = null;
    private FloatToastManager mFloatToastManager = null;
    private AccessibilityStateChecker mAccessibilityStateChecker = null;

    private View mView = null;
    protected Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under Tag so home-key broadcasts reach onHomekeyReceive. finishSelf and
        // finishActicity remove the registration under the same key.
        addHomeKeyActivity(Tag,this);
        mActivity = this;

        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.TOP);
        setContentView(layout);

        Intent intent = getIntent();
        dealWithIntent(intent);
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        finishSelf();
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        setIntent(intent);
        dealWithIntent(intent);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    /**
     * Kept from the last intent with extras, so killTask and AccessibilityOpened pass on the same
     * debug flag.
     */
    private boolean extra_debug = false;
    /**
     * The kill action is checked first, then the state-open action, then any nonzero type starts
     * the guide. An intent without extras does nothing.
     */
    private void dealWithIntent(Intent intent){

        String extra_action = null;
        int extra_type = 0;
        if(intent != null && intent.getExtras() != null ) {
            extra_action = intent.getStringExtra(EXTRA_ACTION);
            extra_debug = intent.getBooleanExtra(EXTRA_DEBUG,false);
            extra_type = intent.getIntExtra(AccessibilityClient.EXTRA_TYPE, 0);
        }

        if(extraEquals(extra_action, AccessibilityActivity.ACTION_KILL_PERMISSION_ACTIVITY_TASK)){
            finishSelf();
        }else if(extraEquals(extra_action,AccessibilityActivity.ACTION_ACCESSIBILITY_STATE_OPEN)){
            jumpToPermissionPage(this);
        }else if(extra_type != AccessibilityCommon.ACCESSIBILITY_TYPE_ID_NONE){
            // The order is overlay, settings page, then polling. If settings cannot open,
            // finishActicity removes the overlay again.
            showCoverViewByToast();
            jumpToAccessibilityPage();
            monitorAccessibilityState();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Apps are normally not given KEYCODE_HOME. Home presses also arrive through
        // onHomekeyReceive.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            killTask(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void jumpToAccessibilityPage(){
        jumpToHuaweiAccessibilityPage();
    }

    /**
     * 华为无障碍功能页面
     */
    private void jumpToHuaweiAccessibilityPage(){
        // If nothing handles ACTION_ACCESSIBILITY_SETTINGS, the overlay is removed and the guide
        // ends.
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            finishActicity();
        }
    }

    private void finishActicity(){
        hideCoverView();
        delHomeKeyReceiver(Tag);
        finish();
    }

    /**
     * The checker is created once, and later calls restart it with the same callback. The callback
     * removes the overlay and relaunches this activity with the state-open action.
     */
    private void monitorAccessibilityState(){
        if(mAccessibilityStateChecker == null){
            mAccessibilityStateChecker = new AccessibilityStateChecker(new Runnable() {
                @Override
                public void run() {
                    hideCoverView();
                    AccessibilityOpened(mActivity);
                }
            });
        }
        mAccessibilityStateChecker.start(this);
    }

    private void showCoverViewByWindowManager() {
        LayoutInflater inflater = LayoutInflater.
                from(this.getApplicationContext());
        mView = inflater.inflate(R.layout.accessibility_coverwindow_layout, null);
        mView.findViewById(R.id.permission_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWindowManager.removeView(mView);
                mView = null;
            }
        });
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.format = PixelFormat.RGBA_8888;

        mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mView,layoutParams);
    }

    /**
     * The host app label must be a string resource. labelRes is 0 for a literal label, and
     * getString would then throw.
     */
    private void showCoverViewByToast() {
        LayoutInflater inflater = LayoutInflater.
                from(this.getApplicationContext());
        mView = inflater.inflate(R.layout.accessibility_coverwindow_layout, null);
        // Close hides only the overlay. The settings page and the polling keep running.
        mView.findViewById(R.id.permission_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                mFloatToastManager.hideView();
                mView = null;
            }
        });

        TextView tv = (TextView) mView.findViewById(R.id.permission_text1);
        tv.setText(getString(R.string.startup_permission_setting_cover,
                getString(getApplicationInfo().labelRes)));
        mFloatToastManager = new FloatToastManager(mView.getContext());
        mFloatToastManager.setFocusable(false);
        mFloatToastManager.setSize(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mFloatToastManager.setGravity(Gravity.BOTTOM, 0, 0);
        mFloatToastManager.showView(mView);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        killTask(this);
    }

    /**
     * Relaunches this activity with the kill action. CLEAR_TOP removes anything above it in its
     * task, and onNewIntent then finishes it. Errors are only printed.
     */
    public void killTask(Context context){
        try{
            Intent i = new Intent();
            i.putExtra(EXTRA_ACTION,BasePermissionActivity.ACTION_KILL_PERMISSION_ACTIVITY_TASK);
            i.putExtra(EXTRA_DEBUG,extra_debug);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.setClass(context, AccessibilityActivity.class);
            context.startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Relaunches with the state-open action, which dealWithIntent turns into jumpToPermissionPage.
     */
    public void AccessibilityOpened(Context context){
        try{
            Intent i = new Intent();
            i.putExtra(AccessibilityActivity.EXTRA_ACTION,AccessibilityActivity.ACTION_ACCESSIBILITY_STATE_OPEN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.putExtra(EXTRA_DEBUG,extra_debug);
            i.setClass(context, AccessibilityActivity.class);
            context.startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This activity stays in place until the kill action or onRestart finishes it.
     */
    public void jumpToPermissionPage(Context context){
        try{
            Intent intent = new Intent(context,PermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra(EXTRA_DEBUG,extra_debug);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same clean-up as finishActicity, in a different order. Both must remove the overlay and the
     * home-key registration, or these outlive the activity.
     */
    private void finishSelf(){
        finish();
        hideCoverView();
        delHomeKeyReceiver(Tag);
    }

    /**
     * Covers both overlay paths. mView is cleared in each, so a second call does nothing.
     */
    private void hideCoverView(){
        if(mWindowManager != null){
            if(mView != null){
                mWindowManager.removeView(mView );
                mView = null;
            }
            mWindowManager = null;
        }

        if(mFloatToastManager != null){
            mFloatToastManager.hideView();
            mFloatToastManager = null;
            mView = null;
        }
    }

    @Override
    public void onHomekeyReceive(Context context, Intent intent) {
        hideCoverView();
        killTask(context);
    }
}
