package com.melvenix.android.service.permission;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import com.galvonex.accessibilitysdk.client.AccessibilityBridge;

/**
 * The app's accessibility service, which the permission guide asks the user to switch on
 * (AccessibilityUtil looks for it by this name): it hands each event to the handlers registered
 * with AccessibilityBridge.
 */
public class PermissionAccessibilityService extends AccessibilityService {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Every event is passed on unfiltered, together with this service so the handlers can act
        // through it.
        AccessibilityBridge.getInstance().onAccessibilityEvent(this, event);
    }

    @Override
    public void onInterrupt() {
        // Nothing to stop: the service gives no feedback of its own.
    }
}
