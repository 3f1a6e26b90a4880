package com.google.zxing.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay over the camera preview: darkens everything outside the framing rect, outlines the rect
 * with corner marks, writes the scan tip under it and, where supported, shows the possible result
 * points the decoder reports. Subclasses give the colours, sizes and text.
 */
public abstract class QrCodeForegroundView extends View {

    /**
     * At most 20 points are kept between draws.
     */
    private static final int MAX_RESULT_POINTS = 20;
    private static final int POINT_SIZE = 6;

    protected Resources resources;
    private final Paint paint;
    private CameraManager cameraManager;
    private List<ResultPoint> possibleResultPoints;
    private List<ResultPoint> lastPossibleResultPoints;

    public QrCodeForegroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = getResources();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        possibleResultPoints = new ArrayList<ResultPoint>(5);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /**
     * Redraws the overlay; the points of the previous scan are dropped.
     */
    public void drawViewfinder() {
        lastPossibleResultPoints = null;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        // A local reference, because drawResultPoints may swap in a new list. A point added to the
        // old list after that swap is drawn with the previous frame's points.
        List<ResultPoint> points = possibleResultPoints;
        synchronized (points) {
            points.add(point);
            int size = points.size();
            if (size > MAX_RESULT_POINTS) {
                // Past 20 the oldest are dropped and 10 remain: with 21 points, the first 11 are
                // cleared.
                points.subList(0, size - MAX_RESULT_POINTS / 2).clear();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        // Null until the camera is open. Nothing is drawn and no redraw is scheduled, so
        // drawViewfinder must be called again later.
        if (frame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getMaskColor());
        // The mask edges sit at frame.right + 1 and frame.bottom + 1, the same edges the outline
        // below uses, so the two meet.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        // Frame outline, with corner marks of a tenth of the side and four times the line width.
        int line = getCornerWidth();
        // With a 3 pixel line and a 675 wide frame, the marks are 12 thick and 67 long.
        int corner = line * 4;
        int cornerLength = frame.width() / 10;
        paint.setColor(getFrameLineColor());
        canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + line, paint);
        canvas.drawRect(frame.left, frame.bottom + 1 - line, frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + line, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1 - line, frame.top, frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + cornerLength, paint);
        canvas.drawRect(frame.right + 1 - cornerLength, frame.top, frame.right + 1, frame.top + corner, paint);
        canvas.drawRect(frame.right + 1 - corner, frame.top, frame.right + 1, frame.top + cornerLength, paint);
        canvas.drawRect(frame.left, frame.bottom + 1 - corner, frame.left + cornerLength, frame.bottom + 1, paint);
        canvas.drawRect(frame.left, frame.bottom + 1 - cornerLength, frame.left + corner, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1 - cornerLength, frame.bottom + 1 - corner, frame.right + 1, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1 - corner, frame.bottom + 1 - cornerLength, frame.right + 1, frame.bottom + 1, paint);

        // The tip, centred on getScanTextLeft(), one text line below the frame.
        String text = getScanText();
        if (text != null) {
            paint.setColor(getScanTextColor());
            paint.setTextSize(getScanTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline sits two text sizes below the frame's bottom edge.
            canvas.drawText(text, getScanTextLeft(), frame.bottom + getScanTextSize() * 2, paint);
        }

        if (isSupportResultPoint()) {
            drawResultPoints(canvas, frame);
        }

        // Redraws only the frame area. This loop runs for as long as the framing rect exists.
        postInvalidateDelayed(getInvaliteTime(), frame.left, frame.top, frame.right, frame.bottom);
    }

    private void drawResultPoints(Canvas canvas, Rect frame) {
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        // Guards the divisions below against a zero-sized rect.
        if (previewFrame == null || previewFrame.width() == 0 || previewFrame.height() == 0) {
            return;
        }
        // Points come in decoder frame coordinates and are scaled to the rect on screen.
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();
        List<ResultPoint> currentPossible = possibleResultPoints;
        List<ResultPoint> currentLast = lastPossibleResultPoints;
        paint.setColor(getPointColor());
        if (currentPossible.isEmpty()) {
            // With no new points, the old ones are shown for this draw only.
            lastPossibleResultPoints = null;
        } else {
            // Swapped before drawing, so points added meanwhile go to the new list. This batch
            // becomes the previous batch for the next draw.
            possibleResultPoints = new ArrayList<ResultPoint>(5);
            lastPossibleResultPoints = currentPossible;
            // Set after setColor, because setColor also replaces the alpha.
            paint.setAlpha(getOpaque());
            synchronized (currentPossible) {
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                            frame.top + (int) (point.getY() * scaleY), POINT_SIZE, paint);
                }
            }
        }
        if (currentLast != null) {
            // The points of the frame before, at half the opacity and size.
            paint.setAlpha(getOpaque() / 2);
            synchronized (currentLast) {
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frame.left + (int) (point.getX() * scaleX),
                            frame.top + (int) (point.getY() * scaleY), POINT_SIZE / 2.0f, paint);
                }
            }
        }
    }

    /** Colour over the preview outside the framing rect. */
    protected abstract int getMaskColor();

    /** Colour over a shown scan result. */
    protected abstract int getResultColor();

    /**
     * Colour of the outline and the corner marks.
     */
    protected abstract int getFrameLineColor();

    /** Colour of the possible result points. */
    protected abstract int getPointColor();

    /** Width in pixels of the frame's lines. */
    protected abstract int getCornerWidth();

    /** Milliseconds between redraws of the frame. */
    protected abstract long getInvaliteTime();

    /** Name of the decoding engine behind the overlay. */
    protected abstract String getScanType();

    /** Alpha (0 to 255) of the possible result points. */
    protected abstract int getOpaque();

    /**
     * Whether possible result points are drawn at all.
     */
    protected abstract boolean isSupportResultPoint();

    /**
     * Colour of the tip text.
     */
    protected abstract int getScanTextColor();

    /**
     * Tip under the frame; null shows no tip.
     */
    protected abstract String getScanText();

    /** X position the tip text is centred on. */
    protected abstract int getScanTextLeft();

    /**
     * Text size in pixels; it also sets the gap between the frame and the text.
     */
    protected abstract int getScanTextSize();
}
