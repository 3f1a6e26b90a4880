package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.view.View;

/**
 * Loads a group or enterprise-invite QR code for an IQRCodeView, and saves or shares it.
 */
public interface IQRCodePresenter {

    void setView(IQRCodeView view);

    void setIntent(Intent intent);

    /**
     * Reads the intent passed to setIntent and reports to the view, so call setView and setIntent
     * first.
     */
    void start();

    /**
     * The parts of the text to highlight, or null for none.
     */
    String[] highlightText(String text);

    void shareToOther(View view);

    void saveQrImageToLocal(View view);
}
