package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the full-window dialogs that lay themselves out in onCreate: it drops the system title
 * and gives subclasses their context (mContext) and window (window) before their layout is set.
 */
public class KdBaseDialog extends Dialog {

    protected Context mContext;
    protected Window window;

    public KdBaseDialog(Context context) {
        super(context);
        init(context);
    }

    public KdBaseDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public KdBaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * Shared by all constructors, so mContext and window are set whichever constructor runs.
     */
    private void init(Context context) {
        mContext = context;
        window = getWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any subclass sets its content, so subclasses must call super.onCreate
        // first. Android rejects feature requests once the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Finds the dialog's views once its layout is set; subclasses call it and extend it.
     */
    protected void initLayout() {
    }
}
