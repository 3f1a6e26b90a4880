package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that the user zooms with two fingers. The first pinch switches the view to a matrix
 * that starts from the current fit, and the zoom stays between 1x and 4x of it.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private float mZoom = 1f;
    private final ScaleGestureDetector mScaleDetector;

    public TouchImageView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Copy the matrix that the current scale type produced before switching to MATRIX.
                // Without this, the first pinch would start from the identity matrix and the image
                // would jump away from its fit.
                if (getScaleType() != ScaleType.MATRIX) {
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                float factor = detector.getScaleFactor();
                // Clamp the new zoom, then turn it back into a factor so the matrix never scales
                // past the limits. For example, at 3.5x with a gesture factor of 1.5 the zoom
                // stops at 4, and the factor applied becomes 4/3.5, about 1.14.
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
                factor = zoom / mZoom;
                mZoom = zoom;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Keep claiming events while a pinch is in progress, even when the ImageView itself would
        // not take them.
        return super.onTouchEvent(event) || mScaleDetector.isInProgress();
    }
}
