/*
 * A view that fills itself with a fixed light background and draws gray dashed horizontal rules
 * across its width, inset and spaced by density-scaled amounts.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

class DashedLineView extends View {
    /**
     * Replaced by the resources' metrics in each constructor, and only its density is read.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    public DashedLineView(Context context) {
        super(context);
        // get DisplayMetrics from context
        loadDisplayMetrics(context);
    }

    public DashedLineView(Context context, AttributeSet attrs){
        super(context, attrs);
        // get DisplayMetrics from context
        loadDisplayMetrics(context);
    }

    @SuppressLint("NewApi")
    private void loadDisplayMetrics(Context mContext){
        displayMetrics = mContext.getResources().getDisplayMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas){
        drawDashedLines(canvas);
    }

    /**
     * Draws dash lines
     * @param canvas
     */
    @SuppressLint("NewApi")
    private void drawDashedLines(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#FFEFD5"));
        Paint dl_paint = new Paint();
        dl_paint.setStyle(Paint.Style.STROKE);
        dl_paint.setColor(Color.GRAY);
        // DashPathEffect(float[] intervals, float phase)
        // float[] intervals: 记录实线和空线长的数组
        dl_paint.setPathEffect(new DashPathEffect(new float[] {5, 5}, 0));
        // 15dp and 75dp converted to pixels, e.g. density 2 gives a 30px inset and 150px spacing.
        int padding = (int) (15 * displayMetrics.density);
        int gap = (int) (75* displayMetrics.density);
        float y = gap;
        // Stops once less than one gap remains below the line. For example, height 400 with gap
        // 150 draws only at 150, since 400-300 = 100 is less than 150.
        while(y <= getHeight() && (getHeight()-y)>=gap) {
            Path path = new Path();
            path.moveTo(padding, y);
            path.lineTo(getWidth()-padding, y);
            canvas.drawPath(path, dl_paint);
            y = y + gap;
        }

    }
}
