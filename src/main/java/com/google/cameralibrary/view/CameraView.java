/*
 * Declares what a camera screen must offer: tips, preview start, focus handling that returns a
 * boolean, picture display, video playback, bottom button visibility, and reset and confirm states
 * by an int type.
 */
package com.google.cameralibrary.view;

import android.graphics.Bitmap;

public interface CameraView {
    void setTip(String tip);

    void startPreviewCallback();

    boolean handlerFoucs(float x, float y);

    void showPicture(Bitmap bitmap, boolean isVertical);

    void playVideo(Bitmap firstFrame, String url);

    void stopVideo();

    void setBottomleftBtnVisibility(int visibility);

    void setBottomRightBtnVisibility(int visibility);

    void resetState(int type);

    void confirmState(int type);

    void hideTip();
}
