package com.melvenix.android.ui.agvoice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around a voice-meeting member's avatar that shows how loud the member speaks: the arc
 * grows from the previous volume towards the new one as the progress goes from 0 to 1.
 */
public class CircleProgressView extends View {

    /** Volumes run from 0 to about this value (AgoraItemSource scales the speak level down). */
    private static final int MAX_VOLUME = 100;

    /**
     * One frame of the ring: the previous and the new volume, and how far (0 to 1) the ring has
     * moved between them.
     */
    public static class RingData {
        /**
         * Nothing here bounds the values; onDraw clamps the resulting volume instead.
         */
        final int oldVolume;
        final int newVolume;
        final float degree;

        public RingData(int oldVolume, int newVolume, float degree) {
            this.oldVolume = oldVolume;
            this.newVolume = newVolume;
            this.degree = degree;
        }
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private RingData mRingData;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // A 3dp stroke, converted to pixels.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.rgb(0x3C, 0xBA, 0xFF));
    }

    public void refreshDrawData(RingData ringData) {
        mRingData = ringData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first refreshDrawData.
        if (mRingData == null) {
            return;
        }
        // Linear step between the two volumes: old 20, new 60 and degree 0.5 give 40.
        float volume = mRingData.oldVolume + (mRingData.newVolume - mRingData.oldVolume) * mRingData.degree;
        // The stroke is centred on the oval, so insetting by half its width keeps the whole ring
        // inside the view.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at the top (-90) and sweeps clockwise. The volume is clamped to 0..100, so the
        // sweep stays within 0..360: volume 40 gives 144 degrees.
        canvas.drawArc(mBounds, -90, 360 * Math.max(0, Math.min(volume, MAX_VOLUME)) / MAX_VOLUME, false, mPaint);
    }
}
