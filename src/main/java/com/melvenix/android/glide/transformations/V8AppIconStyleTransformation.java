/*
 * Glide transformation that masks the loaded image with the shape of a drawable resource. The
 * resource is first rendered into an ARGB_8888 bitmap, then the source is painted over it with
 * SRC_IN, so source colours survive only where the mask has alpha. If setWidthAndHeight was called
 * with two non-zero values before transform, the resource is drawn as a nine-patch at that size;
 * otherwise it is decoded as a plain bitmap at its own size.
 */
package com.melvenix.android.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class V8AppIconStyleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private Context mContext;
    private int mRid;
    private int mWidth;
    private int mHeight;

    public V8AppIconStyleTransformation(Context context, int rid) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        this.mContext = context;
        this.mRid = rid;
    }

    /**
     * Both values must be non-zero for transform to take the nine-patch path; either being zero
     * falls back to decoding the resource.
     */
    public void setWidthAndHeight(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        Bitmap tagBitmap;
        Canvas spareCanvas;
        if (mWidth != 0 && mHeight != 0) {
            tagBitmap = mBitmapPool.get(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            if (tagBitmap == null) {
                tagBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            }

            spareCanvas = new Canvas(tagBitmap);

            // The cast requires mRid to name a nine-patch drawable when a size has been set.
            NinePatchDrawable npd = (NinePatchDrawable) mContext.getResources().getDrawable(mRid);
            Rect npdBounds = new Rect(0, 0, mWidth, mHeight);

            npd.setBounds(npdBounds);
            npd.draw(spareCanvas);

        } else {
            // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
            tagBitmap = BitmapFactory.decodeResource(mContext.getResources(), mRid).
                    copy(Bitmap.Config.ARGB_8888, true);
        }

        spareCanvas = new Canvas(tagBitmap);
        Paint paint = new Paint();
        // SRC_IN keeps source pixels only where the destination, the mask, is opaque, weighted by
        // its alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);

        // The scale maps an outWidth x outHeight image onto the mask, e.g. a 96x96 mask with out
        // size 48x48 gives 2.0 on each axis.
        float scaleW = 1f * tagBitmap.getWidth() / outWidth * 1f;
        float scaleH = 1f * tagBitmap.getHeight() / outHeight * 1f;
        spareCanvas.scale(scaleW, scaleH);
        spareCanvas.drawBitmap(source, 0, 0, paint);
        // Returns the mask bitmap itself, now holding the masked image; in the decode path it did
        // not come from the pool but goes to the pool on release.
        return BitmapResource.obtain(tagBitmap, mBitmapPool);
    }


    @Override
    public String getId() {
        return null;
    }
}
