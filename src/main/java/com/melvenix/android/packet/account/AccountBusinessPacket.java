package com.melvenix.android.packet.account;

import com.melvenix.android.domain.KdDocInfos;
import com.dornemex.eas.eclite.commons.ECContextParameter;

import java.io.File;

/**
 * 账号下的文件业务
 */
public class AccountBusinessPacket {

    /**
     * 云文件下载到本地的存放路径: 下载目录/文件id(无id时取文件名)[.扩展名]
     */
    public static String getKdFileTmpPath(KdDocInfos fileInfo) {
        // A null or empty id falls back to the file name; e.g. id "123" with extension "pdf" gives
        // FILE_PATH/123.pdf.
        String name = fileInfo.fileID != null && fileInfo.fileID.length() > 0 ? fileInfo.fileID : fileInfo.fileName;
        // No dot is added when the extension is null or empty.
        if (fileInfo.fileExt != null && fileInfo.fileExt.length() > 0) {
            name = name + "." + fileInfo.fileExt;
        }
        return ECContextParameter.FILE_PATH + File.separator + name;
    }
}
