package com.melvenix.android.dailog;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog posted on the bus (DialogEvent) that the screen in front builds and shows; hide()
 * takes it away again.
 */
public abstract class DialogBuilder {

    private Dialog dialog;

    /**
     * Makes the dialog for the given screen and shows it.
     */
    public Dialog build(Activity activity) {
        // Each build makes a new dialog; hide() only reaches the latest one.
        dialog = onCreateDialog(activity);
        dialog.show();
        return dialog;
    }

    public void hide() {
        // Does nothing before build or once the dialog is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected abstract Dialog onCreateDialog(Activity activity);
}
