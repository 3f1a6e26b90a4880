package com.google.zxing;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.melvenix.client.R;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames (R.id.decode) and reports each to the capture handler as
 * R.id.decode_succeeded (obj: the zxing Result) or R.id.decode_failed; R.id.quit ends it.
 */
final class DecodeThread extends Thread {

    private final CaptureActivityHandler captureHandler;
    private final CameraManager cameraManager;
    private final Map<DecodeHintType, Object> hints;
    /**
     * getHandler blocks on this latch until run has built the handler on this thread, so callers
     * never see the handler before it exists.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivityHandler captureHandler, CameraManager cameraManager,
                 Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints,
                 String characterSet, ResultPointCallback resultPointCallback) {
        this.captureHandler = captureHandler;
        this.cameraManager = cameraManager;
        // A copy, so the puts below never change the caller's map; baseHints may be null.
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // By default QR codes and the common product and industrial barcodes.
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            // If interrupted while waiting, this returns at once, and handler may still be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare must come before new Handler(), which binds to this thread's looper.
        // Messages are then handled here one at a time.
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler() {
            private boolean running = true;

            @Override
            public void handleMessage(Message message) {
                // Once quit has been handled, messages still in the queue are dropped.
                if (!running) {
                    return;
                }
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    running = false;
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * Decodes the framing rect's part of one frame; in portrait the frame is turned by 90 degrees
     * first, as the screen shows it.
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        if (cameraManager.isPortrait()) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the frame 90 degrees clockwise: (x, y) goes to row x, column
                    // height-1-y of a frame height wide. With width 4 and height 2, (0,0) lands at
                    // index 1 and (3,1) at index 6. Only the first width*height bytes, the
                    // luminance plane, are copied.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            int tmp = width;
            width = height;
            height = tmp;
            data = rotated;
        }
        Result rawResult = null;
        PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
        if (source != null) {
            try {
                rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // no code in this frame
            } finally {
                // Clears the reader's state after every frame, whether or not it decoded.
                reader.reset();
            }
        }
        // Every decode message gets exactly one reply, so the capture handler can always ask for
        // the next frame.
        if (rawResult != null) {
            Message.obtain(captureHandler, R.id.decode_succeeded, rawResult).sendToTarget();
        } else {
            Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
        }
    }
}
