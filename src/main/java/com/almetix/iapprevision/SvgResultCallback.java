/*
 * Receives the SVG markup, the saved file, then the Base64 zip and rect.
 */
package com.almetix.iapprevision;

import android.graphics.RectF;

import java.io.File;

interface SvgResultCallback {
    void onSvgGenerated(String svgData);
    void onZipGenerated(String data, RectF rectF);
    void onSaved(File savePath);
}
