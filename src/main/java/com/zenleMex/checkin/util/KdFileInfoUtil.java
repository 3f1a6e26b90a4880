/*
 * Builds a gallery ImageInfo from a server file record, copying its ID and size, marking it as
 * coming from the server and flagging GIFs.
 */
package com.zenleMex.checkin.util;

import com.zenleMex.checkin.domain.KdFileInfo;

import ru.truba.touchgallery.bean.ImageInfo;

public class KdFileInfoUtil {

	public static ImageInfo productImageInfoFromKdfileInfo(KdFileInfo kdFileInfo, boolean isEncrypted) {
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.idOnServer = kdFileInfo.getFileId();
		// Lowercasing first makes both "GIF" and "gif" extensions set isGifType to 1.
		if (kdFileInfo.getFileExt().toLowerCase().endsWith("gif")) {
			imageInfo.isGifType = 1;
		} else {
			imageInfo.isGifType = 0;
		}
		imageInfo.mSize = kdFileInfo.getFileLength();
		imageInfo.fromServer = 1;
		imageInfo.isSecFile = isEncrypted;
		return imageInfo;
	}
}
