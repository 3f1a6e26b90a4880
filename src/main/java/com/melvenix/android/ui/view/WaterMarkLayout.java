package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 覆盖在内容上的水印层: 打开时在整个区域斜向重复绘制"用户名 公司名"
 */
public class WaterMarkLayout extends FrameLayout {

    /**
     * null is stored as "", so the joined text never reads "null"; the setters keep this.
     */
    private String userName = "";
    private String companyName = "";
    private boolean showWaterMark;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterMarkLayout(Context context) {
        this(context, null);
    }

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups do not draw themselves by default; this clears that flag for the layout.
        setWillNotDraw(false);
        // Alpha 0x20 of 0xFF, about 12%, black, so the text stays faint over the content.
        paint.setColor(Color.argb(0x20, 0, 0, 0));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public void setWaterMarkUserName(String userName) {
        this.userName = userName == null ? "" : userName;
        invalidate();
    }

    public void setWaterMarkCompanyName(String companyName) {
        this.companyName = companyName == null ? "" : companyName;
        invalidate();
    }

    public void setIsShowWaterMark(boolean show) {
        this.showWaterMark = show;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the watermark lies over them.
        super.dispatchDraw(canvas);
        // trim drops the joining space when one name is empty. With both empty, nothing is drawn.
        String text = (userName + " " + companyName).trim();
        if (!showWaterMark || text.length() == 0) {
            return;
        }
        drawWaterMark(canvas, this, paint, text);
    }

    /** Draws the text tiled and turned over the whole view, as both watermark views show it. */
    static void drawWaterMark(Canvas canvas, View view, Paint paint, String text) {
        // Copies sit half a text width apart: a 100 px text gives a step of 151. The +1 keeps the
        // step above zero for an empty measure.
        float stepX = paint.measureText(text) * 1.5f + 1;
        // At 14sp on a screen of scaled density 3 the text is 42 px, so rows are 252 px apart.
        float stepY = paint.getTextSize() * 6;
        int width = view.getWidth(), height = view.getHeight();
        // The rotation stays between save and restore, so later drawing on this canvas is not
        // turned.
        canvas.save();
        // -30 degrees about the centre tilts the rows up to the right.
        canvas.rotate(-30, width / 2f, height / 2f);
        // Rows and copies run from minus one to two view sizes, so the turned grid still fills the
        // corners.
        for (float y = -height; y < height * 2; y += stepY) {
            for (float x = -width; x < width * 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}
