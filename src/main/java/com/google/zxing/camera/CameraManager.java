package com.google.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Owns the camera for the scan screen: opens it on a preview surface, runs the preview, hands
 * single preview frames to a decode handler and switches the torch. In portrait the preview is
 * turned by 90 degrees, and frames reach the decoder already turned the same way.
 */
public final class CameraManager {

    private static final int MIN_FRAME_SIZE = 240;
    private static final int MAX_FRAME_SIZE = 1200;

    private final Context context;
    private Camera camera;
    private Point screenResolution;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler = previewHandler;
            if (handler != null && cameraResolution != null) {
                // Frames are delivered once per request; the decoder asks again when it is done.
                previewHandler = null;
                handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the back camera on the given surface and sets the preview size closest to the screen.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open takes the first back-facing camera and returns null when there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
        }
        camera.setPreviewDisplay(holder);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        // Needs screenResolution, so it must come after it is set above.
        cameraResolution = findBestPreviewSize(parameters);
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        if (isPortrait()) {
            // This turns only the shown preview, not the frame bytes. DecodeThread turns each
            // frame itself.
            camera.setDisplayOrientation(90);
        }
        // Cleared so both rects are worked out again for the new screen and preview sizes.
        framingRect = null;
        framingRectInPreview = null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Detaching the callback and clearing previewHandler drops any request still pending.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            previewing = false;
        }
    }

    /**
     * Asks for the next preview frame; it reaches handler as message what, with the frame's width
     * and height as arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // A request made without a running preview is ignored, and the handler then gets no
        // message.
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Switches the flash light; throws when the camera is not open or has no torch.
     */
    public synchronized void setTorch(boolean newSetting) {
        // Throws NullPointerException when the camera is not open.
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = newSetting ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes == null || !flashModes.contains(mode)) {
            throw new IllegalStateException("Torch not supported");
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    /**
     * The square on screen where the code should sit: 5/8 of the narrower side, centered. Null
     * while the camera is not open.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            // On a 1080x1920 screen, 1080*5/8 = 675, so left = 202 and top = 622.
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            // Kept between 240 and 1200. On a screen narrower than 240 the square runs past the
            // edges.
            side = Math.max(MIN_FRAME_SIZE, Math.min(MAX_FRAME_SIZE, side));
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * The framing rect in the coordinates of a frame as the decoder sees it (turned in portrait).
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            if (rect == null) {
                return null;
            }
            // In portrait the decoder's frames are turned, so their width is the camera's height.
            // A 1920x1080 camera on a 1080x1920 screen maps 1:1.
            int previewWidth = isPortrait() ? cameraResolution.y : cameraResolution.x;
            int previewHeight = isPortrait() ? cameraResolution.x : cameraResolution.y;
            framingRectInPreview = new Rect(
                    rect.left * previewWidth / screenResolution.x,
                    rect.top * previewHeight / screenResolution.y,
                    rect.right * previewWidth / screenResolution.x,
                    rect.bottom * previewHeight / screenResolution.y);
        }
        return framingRectInPreview;
    }

    public boolean isPortrait() {
        // A square screen counts as landscape.
        return screenResolution != null && screenResolution.x < screenResolution.y;
    }

    /**
     * The luminance of the framing rect's part of a frame of the given size (in decoder
     * coordinates).
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // Clamped so the crop stays inside the frame. w and h shrink when the rect runs past the
        // right or bottom edge.
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int w = Math.min(rect.width(), width - left);
        int h = Math.min(rect.height(), height - top);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
    }

    private Point findBestPreviewSize(Camera.Parameters parameters) {
        int screenLong = Math.max(screenResolution.x, screenResolution.y);
        int screenShort = Math.min(screenResolution.x, screenResolution.y);
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Camera sizes are landscape, so width is compared with the long side of the
                // screen. For screen 1080x1920, 1920x1080 scores 0 and 1280x720 scores 1000.
                long diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
                // Strict, so the first of equally close sizes wins.
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best == null) {
            // Falls back to the current size when no list is given.
            Camera.Size current = parameters.getPreviewSize();
            return new Point(current.width, current.height);
        }
        return new Point(best.width, best.height);
    }
}
