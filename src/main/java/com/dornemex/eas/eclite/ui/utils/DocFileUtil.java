package com.dornemex.eas.eclite.ui.utils;

import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.zenleMex.checkin.domain.KdFileInfo;

import java.io.File;

/**
 * Local copies of cloud files.
 */
public class DocFileUtil {

    /**
     * Path of the file's downloaded copy (the download folder's own naming, see
     * AccountBusinessPacket.getKdFileTmpPath), or null when it has not been downloaded.
     */
    public static String checkFileExisted(KdFileInfo fileInfo) {
        KdDocInfos docInfos = new KdDocInfos();
        docInfos.fileID = fileInfo.getFileId();
        docInfos.fileName = fileInfo.getFileName();
        docInfos.fileExt = fileInfo.getFileExt();
        String path = AccountBusinessPacket.getKdFileTmpPath(docInfos);
        // Only a regular file counts; a directory at that path gives null.
        File file = new File(path);
        return file.isFile() ? path : null;
    }
}
