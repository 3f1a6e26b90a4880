package com.galvonex.accessibilitysdk.coverView;

import android.app.Activity;
import android.text.TextUtils;

import com.galvonex.accessibilitysdk.AccessibilityManager;
import com.galvonex.accessibilitysdk.client.IAccessibilityEventListener;

/**
 * Base for guide activities. It holds the shared extra keys and registers with
 * AccessibilityManager's home-key and event receivers, keyed by a tag string.
 */
public abstract class BasePermissionActivity extends Activity implements IHomekeyReceiver {
    public static final String ACTION_KILL_PERMISSION_ACTIVITY_TASK = "kill_guide_permission_activity_task";
    public static final String ACTION_RESTART_PERMISSION_ACTIVITY = "restart_permission_activity";
    public static final String EXTRA_ACTION = "extra_action";
    public static final String EXTRA_DEBUG = "extra_debug";

    /**
     * Extra name and value that the system close-dialogs broadcast carries for a home-key press.
     */
    protected String SYSTEM_REASON = "reason";
    protected String SYSTEM_HOME_KEY = "homekey";

    public void addHomeKeyActivity(String Tag,IHomekeyReceiver activity){
        AccessibilityManager.getInstance().addHomeKeyReceiver(Tag, activity);
    }

    public void delHomeKeyReceiver(String Tag){
        AccessibilityManager.getInstance().delHomeKeyReceiver(Tag);
    }

    public void addAccessibilityEventActivity(String Tag,IAccessibilityEventListener listener){
        AccessibilityManager.getInstance().addAccessibilityEventReceiver(Tag, listener);
    }

    public void delAccessibilityEventReceiver(String Tag){
        AccessibilityManager.getInstance().delAccessibilityEventReceiver(Tag);
    }

    /**
     * Matches ignoring case. A null or empty check_string never matches.
     */
    public boolean extraEquals(String check_string, String action){
        return !TextUtils.isEmpty(check_string) && check_string.equalsIgnoreCase(action);
    }
}
