package com.almetix.apprevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionView;

/**
 * Result of the SVG revision dialogs: the finished revision bitmap ("0" handwriting, "1" text) and,
 * once the SVG is zipped, the data to upload (null when zipping failed).
 */
public interface OnFinishSVGListener {

	void setOnFinish(iAppRevisionView revisionView, Bitmap bitmap, String signFlag);

	/**
	 * The entity may be null, so implementations must check it before uploading.
	 */
	void getUploadData(SavingRevisionEntity savingRevisionEntity);
}
