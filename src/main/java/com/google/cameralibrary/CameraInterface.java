package com.google.cameralibrary;

/**
 * Camera operations of the camera library; holds the callback a State hands to foucs().
 */
public class CameraInterface {

    /**
     * Only success is reported; this callback has no failure method.
     */
    public interface FocusCallback {
        void focusSuccess();
    }
}
