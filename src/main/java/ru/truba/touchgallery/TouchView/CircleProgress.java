package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular download progress: a faint ring with an arc over it that sweeps the given degrees
 * (0 to 360) clockwise from the top.
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * @param degrees the sweep of the arc, clamped to 0..360
     */
    public void setProgress(int degrees) {
        mProgress = Math.max(0, Math.min(360, degrees));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the shorter side but never under 2px. A 120×120 view gets a
        // 10px stroke; a 12px view still gets 2px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        mPaint.setStrokeWidth(stroke);
        // The oval is inset by the full stroke width on every side, so the stroke, which is
        // centred on the oval's edge, stays inside the view.
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(0x33FFFFFF);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.WHITE);
        // -90 degrees starts the arc at twelve o'clock. A positive sweep runs clockwise, up to the
        // full ring at 360.
        canvas.drawArc(mOval, -90, mProgress, false, mPaint);
    }
}
