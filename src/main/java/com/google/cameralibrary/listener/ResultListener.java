/*
 * Declares a single no-argument callback for a finished result.
 */
package com.google.cameralibrary.listener;

public interface ResultListener {
    void callback();
}
