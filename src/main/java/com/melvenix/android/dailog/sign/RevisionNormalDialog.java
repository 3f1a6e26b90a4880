package com.melvenix.android.dailog.sign;

import android.app.Activity;
import android.graphics.Bitmap;

import com.almetix.apprevision.OnFinishSVGListener;
import com.almetix.apprevision.SVGRevisionNormalDialog;
import com.almetix.apprevision.StampMode;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionView;

/**
 * Handwriting or text revision dialog for light apps, shown through SVGRevisionNormalDialog.
 * Modes: 1 handwriting, 2 text, 3 handwriting over the guide background.
 */
public class RevisionNormalDialog {

    private final Activity activity;
    private final String copyRight, userName, fieldName;
    private OnFinishListener onFinishListener;

    /**
     * Only stores the arguments; nothing is shown until showRevisionWindow.
     */
    public RevisionNormalDialog(Activity activity, String copyRight, String userName, String fieldName) {
        this.activity = activity;
        this.copyRight = copyRight;
        this.userName = userName;
        this.fieldName = fieldName;
    }

    /**
     * revisionMode 2 opens text mode and any other value opens handwriting. Only 3 turns on the
     * guide background.
     */
    public void showRevisionWindow(int revisionMode) {
        // A new library dialog per call, so each show starts empty with a fresh listener.
        SVGRevisionNormalDialog dialog = new SVGRevisionNormalDialog(activity, copyRight, userName, fieldName,
                revisionMode == 3);
        dialog.setOnFinishListener(new OnFinishSVGListener() {
            @Override
            public void setOnFinish(iAppRevisionView revisionView, Bitmap bitmap, String signFlag) {
                // The listener may be set after the window is shown, so it is read when the
                // result comes.
                if (onFinishListener != null) {
                    onFinishListener.setOnFinish(revisionView, bitmap, signFlag);
                }
            }

            @Override
            public void getUploadData(SavingRevisionEntity savingRevisionEntity) {
            }
        });
        dialog.showRevisionWindow(revisionMode == 2 ? SVGRevisionNormalDialog.Mode.WORD : SVGRevisionNormalDialog.Mode.SIGN,
                false, StampMode.NULLTEXT, false);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }
}
