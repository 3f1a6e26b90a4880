/*
 * Receives a revision's upload data, its full signature drawable and the current signature bitmap.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface CreateFinishCallBack {
    void getUploadData(SavingRevisionEntity savingRevisionEntity);
    void getTotalSign(Drawable signDrawable);
    void getCurrentSign(Bitmap signBitmap);
}
