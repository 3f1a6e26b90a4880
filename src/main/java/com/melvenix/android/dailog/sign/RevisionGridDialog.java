package com.melvenix.android.dailog.sign;

import android.app.Activity;
import android.graphics.Bitmap;

import com.almetix.apprevision.OnFinishSVGListener;
import com.almetix.apprevision.SVGRevisionGridDialog;
import com.almetix.apprevision.StampMode;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionView;

/**
 * Grid (one character per box) revision dialog for light apps, shown through
 * SVGRevisionGridDialog.
 */
public class RevisionGridDialog {

    private final SVGRevisionGridDialog dialog;
    private OnFinishListener onFinishListener;

    public RevisionGridDialog(Activity activity, String copyRight, String userName, String fieldName) {
        // The library dialog is made once here; every showRevisionWindow call reuses it and this
        // listener.
        dialog = new SVGRevisionGridDialog(activity, copyRight, userName, fieldName);
        dialog.setOnFinishListener(new OnFinishSVGListener() {
            @Override
            public void setOnFinish(iAppRevisionView revisionView, Bitmap bitmap, String signFlag) {
                // The listener is read when the result arrives, so it may be set after
                // construction. With none set, the result is dropped.
                if (onFinishListener != null) {
                    onFinishListener.setOnFinish(revisionView, bitmap, signFlag);
                }
            }

            @Override
            public void getUploadData(SavingRevisionEntity savingRevisionEntity) {
            }
        });
    }

    public void showRevisionWindow() {
        dialog.showRevisionWindow(false, StampMode.NULLTEXT);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }
}
