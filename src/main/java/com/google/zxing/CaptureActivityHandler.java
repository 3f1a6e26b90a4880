package com.google.zxing;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.codephotorecognize.ICodePhotoRecognize;
import com.melvenix.client.R;

import java.util.Collection;
import java.util.Map;

/**
 * Runs the scan on the main thread's side: starts the camera preview, asks for frames for the
 * decode thread, hands a decoded code to the view and restarts decoding on request
 * (R.id.restart_preview).
 */
public final class CaptureActivityHandler extends Handler {

    private enum State {
        PREVIEW, SUCCESS, PAUSE, DONE
    }

    private final ICodePhotoRecognize.View view;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    public CaptureActivityHandler(ICodePhotoRecognize.View view, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        this.view = view;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(this, cameraManager, decodeFormats, baseHints, characterSet,
                new ViewfinderResultPointCallback(view.getViewfinderView()));
        // Starts in SUCCESS, which restartPreviewAndDecode needs before it requests the first
        // frame.
        state = State.SUCCESS;
    }

    /**
     * Starts the decode thread and the preview, and asks for the first frame.
     */
    public void start() {
        decodeThread.start();
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // A result queued before pause or quit is dropped.
            if (state == State.PAUSE || state == State.DONE) {
                return;
            }
            state = State.SUCCESS;
            view.handleDecode((Result) message.obj);
        } else if (message.what == R.id.decode_failed) {
            // Not found in this frame: ask for the next one.
            if (state == State.PREVIEW) {
                // Only PREVIEW asks again, so pause or quit ends the frame loop.
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        }
    }

    /**
     * Stops decoding until resume(); the preview keeps running.
     */
    public void pause() {
        state = State.PAUSE;
        // The decode thread may still post a result afterwards; the PAUSE check in handleMessage
        // drops it.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void resume() {
        state = State.SUCCESS;
        restartPreviewAndDecode();
    }

    /**
     * Stops the preview and the decode thread, waiting briefly for the thread to end.
     */
    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        if (decodeThread.isAlive()) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                // Waits at most 500 ms; an interrupt just stops the wait.
                decodeThread.join(500L);
            } catch (InterruptedException e) {
                // continue
            }
        }
        // Messages the thread posted before it ended are removed so none reaches the view.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(R.id.restart_preview);
    }

    private void restartPreviewAndDecode() {
        // Needs SUCCESS and a live thread, so a pause, a quit or a frame already requested
        // (PREVIEW) ignores restart requests.
        if (state == State.SUCCESS && decodeThread.isAlive()) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            view.drawViewfinder();
        }
    }
}
