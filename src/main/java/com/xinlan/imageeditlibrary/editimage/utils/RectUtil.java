package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Rectangle helpers for the text tool.
 */
public class RectUtil {

    /**
     * Scales the rectangle about its own centre.
     */
    public static void scaleRect(RectF rect, float scale) {
        // For example, a 100x40 rect scaled by 1.5 becomes 150x60, with each side moving out 25
        // and 10. A scale below 1 shrinks it, and 0 collapses it to its centre.
        float w = rect.width();
        float h = rect.height();
        float newW = scale * w;
        float newH = scale * h;
        float dx = (newW - w) / 2;
        float dy = (newH - h) / 2;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    /**
     * Moves the rectangle (keeping its size) so that its centre turns by the given degrees about
     * (center_x, center_y).
     */
    public static void rotateRect(RectF rect, float center_x, float center_y, float rotateAngle) {
        float x = rect.centerX();
        float y = rect.centerY();
        float sinA = (float) Math.sin(Math.toRadians(rotateAngle));
        float cosA = (float) Math.cos(Math.toRadians(rotateAngle));
        // In screen coordinates (y down), a positive angle turns clockwise. For example, centre
        // (0,0) and rect centre (10,0) at 90 degrees moves to (0,10). Only the position changes.
        float newX = center_x + (x - center_x) * cosA - (y - center_y) * sinA;
        float newY = center_y + (y - center_y) * cosA + (x - center_x) * sinA;
        rect.offset(newX - x, newY - y);
    }

    /**
     * Stacks addRect under srcRect: srcRect grows to the wider of the two and down by the height of
     * addRect plus padding.
     */
    public static void rectAddV(final Rect srcRect, final Rect addRect, int padding) {
        // When either rect is null, srcRect is left unchanged.
        if (srcRect == null || addRect == null) {
            return;
        }
        int left = srcRect.left;
        int top = srcRect.top;
        int right = srcRect.right;
        int bottom = srcRect.bottom;

        // The width only grows, and left and top never move. For example, src (0,0,100,50) with a
        // 120x30 add and padding 10 becomes (0,0,120,90).
        if (srcRect.width() <= addRect.width()) {
            right = left + addRect.width();
        }
        bottom = bottom + padding + addRect.height();
        srcRect.set(left, top, right, bottom);
    }
}
