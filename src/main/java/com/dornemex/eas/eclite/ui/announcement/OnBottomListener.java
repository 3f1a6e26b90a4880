/*
 * Declares one no-argument callback, onBottom, for listeners to implement.
 */
package com.dornemex.eas.eclite.ui.announcement;

public interface OnBottomListener {
    void onBottom();
}
