package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

/**
 * A dialog shown at the bottom of the screen.
 */
public class DialogBottom extends Dialog {

    public DialogBottom(Context context) {
        super(context);
        // Gravity is set at construction, so every show starts at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
