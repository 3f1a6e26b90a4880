/*
 * Forwards each possible result point reported during decoding to the preview view, which adds it
 * to its display.
 */
package com.google.zxing;

import com.google.zxing.preview.QrCodeForegroundPreview;

final class ViewfinderResultPointCallback implements ResultPointCallback {

    private final QrCodeForegroundPreview viewfinderView;

    ViewfinderResultPointCallback(QrCodeForegroundPreview viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossibleResultPoint(point);
    }

}
