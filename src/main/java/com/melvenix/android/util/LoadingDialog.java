package com.melvenix.android.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog of the app: showLoading replaces any loading dialog still showing, and
 * dismissLoading closes it.
 */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();

    private ProgressDialog mDialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context, String message) {
        showLoading(context, message, false, false);
    }

    public void showLoading(Context context, int messageResId, boolean cancelable, boolean canceledOnTouchOutside) {
        showLoading(context, context.getString(messageResId), cancelable, canceledOnTouchOutside);
    }

    public void showLoading(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        // Dismissed first so an earlier dialog is not left open with no reference to close it.
        dismissLoading();
        // Showing a dialog on a finishing activity can fail with a bad window token, so nothing is
        // shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.show();
    }

    public void dismissLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Cleared so that a second dismissLoading does nothing.
            mDialog = null;
        }
    }
}
