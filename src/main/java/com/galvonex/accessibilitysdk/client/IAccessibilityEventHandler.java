package com.galvonex.accessibilitysdk.client;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Receives every event the bridge dispatches, and is called while the bridge's lock is held.
 */
public interface IAccessibilityEventHandler {
    public void onAccessibilityEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent);
}
