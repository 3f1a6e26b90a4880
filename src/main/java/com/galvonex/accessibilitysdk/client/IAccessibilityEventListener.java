package com.galvonex.accessibilitysdk.client;

/**
 * Stored by AccessibilityClient from Builder.setEventListener. Activities register it through
 * addAccessibilityEventActivity.
 */
public interface IAccessibilityEventListener {
    public void onEventFinish();
}
