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

/**
 * Empty guide activity that opens one ROM settings page (given by the subclass) and finishes once
 * the user returns, like AutoStartupActivity.
 */
public abstract class GuidePageActivity extends BasePermissionActivity {

    /**
     * 目标设置页面的包名和类名; null or "" when this ROM has no such page.
     */
    protected abstract String getGuidePackageName();

    protected abstract String getGuideClassName();

    protected String getTag() {
        return getClass().getCanonicalName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the tag so the home-key broadcast reaches this activity; finishSelf
        // removes it.
        addHomeKeyActivity(getTag(), this);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.TOP);
        setContentView(layout);

        dealWithIntent(getIntent());
    }

    /**
     * A restart means the user came back from the settings page, so the guide is done.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finishSelf();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent() calls see this request and not the first one.
        setIntent(intent);
        dealWithIntent(intent);
    }

    /**
     * The kill action comes first; otherwise a guide request opens the page. Without extras
     * nothing happens.
     */
    private void dealWithIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        if (extraEquals(intent.getStringExtra(EXTRA_ACTION), ACTION_KILL_PERMISSION_ACTIVITY_TASK)) {
            finishSelf();
        } else if (isGuideRequested(intent)) {
            jumpToGuidePage(getGuidePackageName(), getGuideClassName());
        }
    }

    /**
     * Manual guides are started with a nonzero EXTRA_TYPE.
     */
    protected boolean isGuideRequested(Intent intent) {
        return intent.getIntExtra(AccessibilityClient.EXTRA_TYPE, 0) != AccessibilityCommon.ACCESSIBILITY_TYPE_ID_NONE;
    }

    private void jumpToGuidePage(String packageName, String classname) {
        // No page for this ROM: end through killTask so the whole task clears.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(classname)) {
            killTask(this);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(packageName, classname);
        PackageManager pm = getPackageManager();
        ActivityInfo ai = intent.resolveActivityInfo(pm, intent.getFlags());
        // An unexported activity cannot be started from another app and would throw a
        // SecurityException, so the guide just ends.
        if (ai == null || !ai.exported) {
            finishSelf();
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            finishSelf();
        } catch (Exception e) {
            finishSelf();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            killTask(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        killTask(this);
    }

    /**
     * Relaunches this activity with the kill action; CLEAR_TOP removes the settings page above it
     * and onNewIntent then finishes it.
     */
    public void killTask(Context context) {
        try {
            Intent i = new Intent();
            i.putExtra(EXTRA_ACTION, ACTION_KILL_PERMISSION_ACTIVITY_TASK);
            // NEW_TASK lets a non-activity context, such as the broadcast's, start it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            i.setClass(context, getClass());
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void finishSelf() {
        finish();
        delHomeKeyReceiver(getTag());
    }

    @Override
    public void onHomekeyReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_REASON);
            // Only the home-key reason ends the guide; other reasons are ignored.
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                killTask(context);
            }
        }
    }
}
