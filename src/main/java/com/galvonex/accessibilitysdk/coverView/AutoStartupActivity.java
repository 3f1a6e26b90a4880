package com.galvonex.accessibilitysdk.coverView;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.galvonex.accessibilitysdk.client.AccessibilityClient;
import com.galvonex.accessibilitysdk.common.AccessibilityCommon;
import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * Empty guide activity that opens the ROM's startup-management page and finishes once the user
 * returns.
 */
public class AutoStartupActivity extends BasePermissionActivity {

    private static final String Tag = AutoStartupActivity.class.getCanonicalName();
    public static final String EXTRA_ACTION = "extra_action";
    public static final String ACTION_KILL_PERMISSION_ACTIVITY_TASK = "kill_guide_permission_activity_task";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under Tag so home-key broadcasts reach onHomekeyReceive. finishSelf and
        // finishActicity remove it.
        addHomeKeyActivity(Tag,this);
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
     * The kill action comes first. Otherwise any nonzero type opens the startup page. Without
     * extras nothing happens.
     */
    private void dealWithIntent(Intent intent){

        String extra_action = null;
        int extra_type = 0;
        if(intent != null && intent.getExtras() != null ) {
            extra_action = intent.getStringExtra(EXTRA_ACTION);
            extra_type = intent.getIntExtra(AccessibilityClient.EXTRA_TYPE, 0);
        }

        if(extraEquals(extra_action,ACTION_KILL_PERMISSION_ACTIVITY_TASK)){
            finishSelf();
        }else if(extra_type != AccessibilityCommon.ACCESSIBILITY_TYPE_ID_NONE){
            jumpToStartupPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            killTask(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The component comes from the manual-startup lookup. On ROMs where that is not allowed, both
     * names stay null and the task is killed.
     */
    private void jumpToStartupPage(){
        String packageName = null;
        String classname =null;
        if(AccessibilityUtil.isAllowManualStartupRom()){
            packageName = AccessibilityUtil.getManualStartupPackageName();
            classname = AccessibilityUtil.getManualStartupClassName();
        }
        jumpToStartupPage(packageName,classname);
    }

    /**
     * Both names are required. Starting an unexported activity of another app throws
     * SecurityException, which is why the exported flag is checked.
     */
    private void jumpToStartupPage(String packageName,String classname){
        if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(classname)){
            Intent intentFilter = new Intent();
            intentFilter.setClassName(packageName, classname);
            PackageManager pm = getPackageManager();
            if(intentFilter.resolveActivity(pm) == null){
                finishActicity();
            }
            ActivityInfo ai = intentFilter.resolveActivityInfo(pm, intentFilter.getFlags());
            if(ai != null && !ai.exported){
                finishActicity();
            }

            // SecurityException and any other failure reach the generic catch and also finish the
            // guide.
            try {
                startActivity(intentFilter);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                finishActicity();
            }catch (Exception e){
                finishActicity();
            }
        }else{
            killTask(this);
        }
    }

    private void finishActicity(){
        delHomeKeyReceiver(Tag);
        finish();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        killTask(this);
    }

    /**
     * Static so onHomekeyReceive can use the broadcast's context. It starts ManualStartupActivity
     * with the kill action, and CLEAR_TASK empties that task first.
     */
    public static void killTask(Context context){
        try{
            Intent i = new Intent();
            i.putExtra(EXTRA_ACTION, ACTION_KILL_PERMISSION_ACTIVITY_TASK);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.setClass(context, ManualStartupActivity.class);
            context.startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void finishSelf(){
        finish();
        delHomeKeyReceiver(Tag);
    }

    @Override
    public void onHomekeyReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                killTask(context);
            }
        }
    }
}
