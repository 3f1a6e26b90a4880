/*
 * Drives a CaptureActivityHandler on behalf of a View. The constructor builds the handler at once.
 * startRecognize and resumeRecognize start or resume the handler and play the view's scan
 * animation, and stopRecognize and pauseRecognize undo both. rescan asks the handler to restart
 * the preview.
 */
package com.google.zxing.codephotorecognize;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.CaptureActivityHandler;
import com.google.zxing.DecodeHintType;
import com.google.zxing.camera.CameraManager;
import com.melvenix.client.R;

import java.util.Collection;
import java.util.Map;

public class CodePhotoRecognizePresentor implements ICodePhotoRecognize {
    private ICodePhotoRecognize.View view;
    private CaptureActivityHandler handler;
    private Collection<BarcodeFormat> decodeFormats;
    /**
     * decodeFormats and decodeHints are never assigned in this class, so the handler is built with
     * both as null.
     */
    private Map<DecodeHintType, ?> decodeHints;

    public CodePhotoRecognizePresentor(CameraManager cameraManager, ICodePhotoRecognize.View view) {
        this.view = view;
        // The handler exists as soon as construction finishes, so getHandler is non-null even
        // before startRecognize; the character set is fixed to utf-8.
        handler = new CaptureActivityHandler(view, decodeFormats, decodeHints, "utf-8", cameraManager);
    }

    public void startRecognize() {
        handler.start();
        view.playScanAnim();
    }

    public void stopRecognize() {
        if (null != view) {
            view.stopScanAnim();
        }
        if (null != handler) {
            handler.quitSynchronously();
        }
    }

    public void rescan(){
        if (handler != null) {
            // A zero delay still queues restart_preview as a message on the handler instead of
            // running it in this call.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 0);
        }
    }

    public CaptureActivityHandler getHandler() {
        return handler;
    }

    public void resumeRecognize() {
        if (null == handler) {
            startRecognize();
        }
        if (null != view) {
            view.playScanAnim();
        }
        if (null != handler) {
            handler.resume();
        }
    }

    @Override
    public void pauseRecognize() {
        if (null != view) {
            view.stopScanAnim();
        }
        if (null != handler) {
            handler.pause();
        }
    }
}
