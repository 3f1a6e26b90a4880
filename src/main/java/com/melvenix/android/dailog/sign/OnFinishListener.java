package com.melvenix.android.dailog.sign;

import android.graphics.Bitmap;

import com.almetix.iapprevision.iAppRevisionView;

/**
 * Result of RevisionNormalDialog and RevisionGridDialog: the finished revision bitmap ("0"
 * handwriting, "1" text), or close when the dialog ends without one.
 */
public interface OnFinishListener {

    /**
     * signFlag is a string, "0" or "1"; compare it with equals.
     */
    void setOnFinish(iAppRevisionView revisionView, Bitmap bitmap, String signFlag);

    void close();
}
