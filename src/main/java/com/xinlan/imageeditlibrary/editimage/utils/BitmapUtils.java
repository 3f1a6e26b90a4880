package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Bitmap helpers for the image editor.
 */
public class BitmapUtils {

    /** Edge of one mosaic cell in image pixels, at least this many. */
    private static final int MOSAIC_MIN_CELL = 8;

    /**
     * Returns a mosaic copy of the bitmap, the same size: every square cell is filled with the
     * colour of its centre pixel. The cell edge is 1/64 of the longer side, at least 8 px.
     */
    public static Bitmap getMosaic(Bitmap bitmap) {
        // The bitmap needs a non-zero size and readable pixels, because getPixel is used.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, 1280x720 gives a cell of 20 px, and 300x200 gives 4, raised to 8.
        int cell = Math.max(MOSAIC_MIN_CELL, Math.max(width, height) / 64);
        Bitmap mosaic = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mosaic);
        Paint paint = new Paint();
        Rect rect = new Rect();
        for (int top = 0; top < height; top += cell) {
            for (int left = 0; left < width; left += cell) {
                // Cells on the right and bottom edges are clipped to the image.
                int right = Math.min(left + cell, width);
                int bottom = Math.min(top + cell, height);
                // This is the centre of the clipped cell. For example, at width 100 with a cell of
                // 8, the last column spans 96 to 100 and samples x = 98.
                paint.setColor(bitmap.getPixel((left + right) / 2, (top + bottom) / 2));
                rect.set(left, top, right, bottom);
                canvas.drawRect(rect, paint);
            }
        }
        return mosaic;
    }
}
