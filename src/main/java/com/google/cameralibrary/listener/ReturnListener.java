/*
 * Declares a single no-argument callback for a return action.
 */
package com.google.cameralibrary.listener;

public interface ReturnListener {
    void onReturn();
}
