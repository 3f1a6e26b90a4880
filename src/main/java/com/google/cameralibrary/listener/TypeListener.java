/*
 * Declares a cancel callback and a confirm callback for a choice.
 */
package com.google.cameralibrary.listener;

public interface TypeListener {
    void cancel();

    void confirm();
}
