/*
 * Declares a general error callback and a separate audio-permission error callback.
 */
package com.google.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
