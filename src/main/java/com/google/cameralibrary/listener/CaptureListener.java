/*
 * Declares six callbacks for capture input: taking a picture, short, started or ended recordings
 * with a time, zoom, and errors.
 */
package com.google.cameralibrary.listener;

/**
 * 对外的接口
 */
public interface CaptureListener {
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
