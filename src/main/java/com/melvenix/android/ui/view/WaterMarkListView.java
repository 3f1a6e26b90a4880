package com.melvenix.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ListView;

/**
 * 带水印的列表: 打开时在列表上斜向重复绘制"用户名 公司名" (同 WaterMarkLayout)
 */
public class WaterMarkListView extends ListView {

    /**
     * null is stored as "", as in WaterMarkLayout.
     */
    private String userName = "";
    private String companyName = "";
    private boolean showWaterMark;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterMarkListView(Context context) {
        this(context, null);
    }

    public WaterMarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same faint colour and 14sp size as WaterMarkLayout; change both together to keep the
        // watermarks alike.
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
        // Rows draw first; the watermark is drawn in view coordinates over them.
        super.dispatchDraw(canvas);
        // trim drops the space when one name is empty; with both empty nothing is drawn.
        String text = (userName + " " + companyName).trim();
        if (!showWaterMark || text.length() == 0) {
            return;
        }
        WaterMarkLayout.drawWaterMark(canvas, this, paint, text);
    }
}
