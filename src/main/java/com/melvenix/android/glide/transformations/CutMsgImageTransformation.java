/*
 * Glide bitmap transformation that draws the decoded image into an ARGB_8888 bitmap of bounded
 * width, taking a pooled bitmap when one of that size is free. The requested size is capped at
 * maxWidth, and when minWidth is non-zero it is raised to minWidth with the height rescaled. In
 * cut mode the source is first cropped to its top-left outWidth x outHeight region. getId folds
 * all three settings into Glide's cache key.
 */
package com.melvenix.android.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CutMsgImageTransformation implements Transformation<Bitmap> {
    private BitmapPool mBitmapPool;

    private int width;
    private int height;
    private int maxWidth;
    /**
     * Zero, as left by the isCut constructor, turns off the lower bound in transform.
     */
    private int minWidth;

    public CutMsgImageTransformation(Context context, int maxWidth, int minWidth) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();

        this.maxWidth = maxWidth;
        this.minWidth = minWidth;
    }

    /**
     * Set only by the second constructor; false draws the whole source without cropping.
     */
    private boolean isCut;

    public CutMsgImageTransformation(Context context, int maxWidth, boolean isCut) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();

        this.maxWidth = maxWidth;
        this.isCut = isCut;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // Kept local so concurrent calls of different sizes do not share them.
        int width = outWidth;
        int height = outHeight;

        // Capping at maxWidth leaves height as requested, e.g. out 800x600 with maxWidth 500 gives
        // 500x600.
        if (width > maxWidth) {
            width = maxWidth;
        }

        if (minWidth != 0) {
            if (width < minWidth) {
                width = minWidth;
                // Height follows the new width by the requested aspect ratio, using integer
                // division: out 100x80 with minWidth 200 gives 200 * 80 / 100 = 160, so 200x160.
                height = width * outHeight / outWidth;
            }
        }

        // The pool returns null when it has no free bitmap of this size and config, hence the
        // fallback.
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setShader(shader);

        Rect showRect = new Rect(0, 0, width, height);
        if (isCut) {
            // Takes the top-left outWidth x outHeight region of the source, clipped to the source's
            // size, before scaling it into showRect.
            source = Bitmap.createBitmap(source, 0, 0, Math.min(outWidth, source.getWidth()),
                    Math.min(outHeight, source.getHeight()), null, false);
            // A null source rect makes the whole (cropped) bitmap stretch to fill showRect.
            canvas.drawBitmap(source, null, showRect, paint);
        } else {
            canvas.drawBitmap(source, null, showRect, paint);
        }

        // The result is wrapped so the pool gets it back when Glide releases it; the input
        // resource is not recycled here.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        // Every setting is part of the id, so instances with different settings get separate cache
        // entries.
        return "maxWidth=" + maxWidth + " minWidth=" + minWidth + " isCut = " + isCut;
    }
}
