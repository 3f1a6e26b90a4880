package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a white circle that grows from a point until it covers the view. The popup animates its
 * scale (0..1) and its alpha (0..255).
 */
public class MyAnimationView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mX;
    private int mY;
    /**
     * Starts at 0, so nothing is drawn until a scale is set.
     */
    private float mScale;

    public MyAnimationView(Context context) {
        this(context, null);
    }

    public MyAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
    }

    public void setPoint(int x, int y) {
        mX = x;
        mY = y;
    }

    public void setScale(float scale) {
        // None of the setters redraws; the animation must call invalidate.
        mScale = scale;
    }

    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The full radius reaches the farthest corner from the point.
        float dx = Math.max(mX, getWidth() - mX);
        float dy = Math.max(mY, getHeight() - mY);
        // E.g. a 100x200 view with the point at (30, 50): dx 70, dy 150, so at scale 1 the radius
        // is about 165.5.
        float radius = (float) Math.sqrt(dx * dx + dy * dy) * mScale;
        canvas.drawCircle(mX, mY, radius, mPaint);
    }
}
