/*
 * Declares the camera operations an implementing class must supply: start, stop, focus, switch,
 * restart, capture, record and stop recording, cancel, confirm, zoom and flash mode.
 */
package com.google.cameralibrary.state;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.cameralibrary.CameraInterface;

public interface State {
    void start(SurfaceHolder holder, float screenProp);

    void stop();

    void foucs(float x, float y, CameraInterface.FocusCallback callback);

    void swtich(SurfaceHolder holder, float screenProp);

    void restart();

    void capture();

    void record(Surface surface, float screenProp);

    void stopRecord(boolean isShort, long time);

    void cancle(SurfaceHolder holder, float screenProp);

    void confirm();

    void zoom(float zoom, int type);

    void flash(String mode);
}
