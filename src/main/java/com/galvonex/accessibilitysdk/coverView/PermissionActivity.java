package com.galvonex.accessibilitysdk.coverView;

import android.content.Intent;
import android.os.Bundle;

import com.galvonex.accessibilitysdk.client.IAccessibilityEventListener;
import com.galvonex.accessibilitysdk.utils.AccessibilityUtil;

/**
 * 自动开启权限: with the accessibility service on, opens the ROM's permission page for the service
 * to work through, and ends when the service reports the finish event (or the user comes back).
 */
public class PermissionActivity extends GuidePageActivity implements IAccessibilityEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, which opens the page, so the listener is in place
        // first.
        addAccessibilityEventActivity(getTag(), this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Started with EXTRA_DEBUG only, so every start with extras opens the page.
     */
    @Override
    protected boolean isGuideRequested(Intent intent) {
        return true;
    }

    @Override
    protected String getGuidePackageName() {
        return AccessibilityUtil.isAllowAutoPermissionRom() ? AccessibilityUtil.getAccessibilityPackageName() : null;
    }

    @Override
    protected String getGuideClassName() {
        return AccessibilityUtil.isAllowAutoPermissionRom() ? AccessibilityUtil.getAccessibilityClassName() : null;
    }

    @Override
    public void onEventFinish() {
        killTask(this);
    }

    @Override
    protected void finishSelf() {
        super.finishSelf();
        // Both registrations are removed; the base finishSelf drops only the home-key one.
        delAccessibilityEventReceiver(getTag());
    }
}
