/*
 * Fills in the drawing hooks of QrCodeForegroundView for the scan overlay: colors and the tip text
 * come from app resources, while corner width, opacity, the timing value and the scan type are
 * constants. Result points are switched off.
 */
package com.google.zxing.preview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.melvenix.client.R;

/**
 * Overlay drawn on top of the camera preview; supplies the colors, text and
 * sizes used for the scan frame.
 */
public class QrCodeForegroundPreview extends QrCodeForegroundView {

    private Context context;


    public QrCodeForegroundPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    @ColorInt
    @Override
    protected int getMaskColor() {
        return resources.getColor(R.color.zxing_preview_bg);
    }

    @ColorInt
    @Override
    protected int getResultColor() {
        return resources.getColor(R.color.result_view);
    }

    @Override
    protected int getFrameLineColor() {
        return resources.getColor(R.color.primary_light_fc6);
    }

    @Override
    protected int getPointColor() {
        return resources.getColor(R.color.possible_result_points);
    }

    @Override
    protected int getCornerWidth() {
        return 1;
    }

    @Override
    protected long getInvaliteTime() {
        return 20;
    }

    @Override
    protected String getScanType() {
        return "zxing";
    }

    @Override
    protected int getOpaque() {
        return 255;
    }

    @Override
    protected boolean isSupportResultPoint() {
        return false;
    }

    @Override
    protected int getScanTextColor() {
        // Uses the same color as the frame line, read through getResources instead of the
        // resources field.
        return getResources().getColor(R.color.primary_light_fc6);
    }

    @Override
    protected String getScanText() {
        return resources.getString(R.string.scan_tip);
    }

    @Override
    protected int getScanTextLeft() {
        // Half the display width, so a 1080 px wide screen gives 540, the horizontal center.
        return ((WindowManager) this.getContext().getSystemService(this.getContext().WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 2;
    }

    @Override
    protected int getScanTextSize() {
        // getDimension returns a pixel size as a float, which is truncated to int here.
        return (int) resources.getDimension(R.dimen.common_font_fs4);
    }


}
