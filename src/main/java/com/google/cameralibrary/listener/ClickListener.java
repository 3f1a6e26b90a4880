/*
 * Declares a single no-argument click callback.
 */
package com.google.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
