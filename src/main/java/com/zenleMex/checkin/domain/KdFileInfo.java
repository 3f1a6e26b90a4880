/*
 * Wraps one file record as a FileInfo, either parsed from JSON or built from fields, plus an
 * optional FileDetail attached later through updateFileDetail. Getters for name, extension and
 * length prefer the detail when it holds a usable value and otherwise fall back to the FileInfo.
 * Share, preview and app fields come from the detail alone, and most other fields come from the
 * FileInfo alone. mFileInfo can be null after a failed parse, so every accessor that reads it
 * guards it: getters return "", 0 or false and setters do nothing. getDownloadUrl either builds a
 * server URL from the file id or returns a URL set beforehand with setDownloadUrl.
 */
package com.zenleMex.checkin.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.UserPrefs;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Java serialization of an instance also writes mFileInfo and mFileDetail, so their types must be
 * serializable as well.
 */
public class KdFileInfo implements Serializable {

    /**
     * Path that getDownloadUrl places after the scheme and host.
     */
    private static final String InterfaceUrl = "/docrest/doc/user/downloadfile";
    /**
     * Defaults to true, and only setIsRead changes it.
     */
    private boolean mIsRead = true;
    private String mGroupId = "";
    private String mDownloadUrl = "";

    private FileInfo mFileInfo;

    /**
     * Stays null until updateFileDetail is called; while null, each detail-backed getter falls
     * back to mFileInfo or returns an empty value.
     */
    private FileDetail mFileDetail;
    private String mFileType = "";

    public KdFileInfo() {
        this.mFileInfo = new FileInfo();
    }

    public KdFileInfo(FileInfo fileInfo) {
        this.mFileInfo = fileInfo;
    }

    /**
     * Any exception from Gson, such as one from malformed JSON, is caught here and leaves
     * mFileInfo null instead of reaching the caller.
     */
    public KdFileInfo(String fileJsonStr) {
        try {
            this.mFileInfo = new Gson().fromJson(fileJsonStr, FileInfo.class);
        } catch (Exception e) {
            mFileInfo = null;
            e.printStackTrace();
        }
    }

    public KdFileInfo(String fileId, String fileName, String fileExtension, long size, String uploadTime) {
        this.mFileInfo = new FileInfo();
        this.mFileInfo.fileId = fileId;
        this.mFileInfo.fileName = fileName;
        this.mFileInfo.fileExt = fileExtension;
        this.mFileInfo.length = size;
        this.mFileInfo.uploadTime = uploadTime;
    }

    public KdFileInfo(String fileId, String fileName, String fileExtension, long size, String uploadTime, boolean isFolder) {
        this.mFileInfo = new FileInfo();
        this.mFileInfo.fileId = fileId;
        this.mFileInfo.fileName = fileName;
        this.mFileInfo.fileExt = fileExtension;
        this.mFileInfo.length = size;
        this.mFileInfo.uploadTime = uploadTime;
        this.mFileInfo.isDir = isFolder;
    }

    /**
     * Converts the object to its string form so the same Gson mapping as the String constructor
     * applies; a parse failure again leaves mFileInfo null.
     */
    public KdFileInfo(JSONObject fileJsonObj) {
        try {
            this.mFileInfo = new Gson().fromJson(fileJsonObj.toString(), FileInfo.class);
        } catch (Exception e) {
            mFileInfo = null;
            e.printStackTrace();
        }
    }

    /**
     * Accepts null, which clears the detail. A non-blank fileId in the detail is copied into
     * mFileInfo, so getFileId, getDownloadUrl and isThirdPartFile then use the detail's id.
     */
    public void updateFileDetail(FileDetail fileDetail) {
        mFileDetail = fileDetail;
        if (mFileDetail != null && !StringUtils.isBlank(mFileDetail.fileId)) {
            setFileId(mFileDetail.fileId);
        }
    }

    /**
     * Returns "" rather than null when there is no FileInfo, so callers always get a string.
     */
    public String toJson() {
        return mFileInfo != null ? mFileInfo.toJson() : "";
    }

    public FileInfo getFileInfo() {
        return mFileInfo;
    }

    public FileDetail getFileDetail(){
        return mFileDetail;
    }

    public boolean isFolder() {
        return mFileInfo != null ? mFileInfo.isDir : false;
    }

    public void setFileId(String fileID) {
        if (mFileInfo != null) {
            mFileInfo.fileId = fileID;
        }
    }

    //是否是文件夹
    public void setFileDir(Boolean bool) {
        if (mFileInfo != null) {
            mFileInfo.isDir = bool;
        }
    }

    public String getFileId() {
        return mFileInfo != null ? mFileInfo.fileId : "";
    }

    public void setMd5(String md5) {
        if (mFileInfo != null) {
            this.mFileInfo.md5 = md5;
        }
    }

    public String getMd5() {
        return mFileInfo != null ? this.mFileInfo.md5 : "";
    }

    public void setOwnerId(String ownerId) {
        if (mFileInfo != null) {
            mFileInfo.ownerId = ownerId;
        }
    }

    /**
     * tpFileId 不为空时取 tpFileId，否则取 fileId
     */
    public String getTpOrFileId() {
        // Nested conditional: with no FileInfo the result is "", otherwise tpFileId when it is not
        // blank, otherwise fileId even if that is blank.
        return mFileInfo != null ? !StringUtils.isBlank(mFileInfo.tpFileId) ? mFileInfo.tpFileId : mFileInfo.fileId : "";
    }

    public String getTpFileId() {
        return mFileInfo != null ? mFileInfo.tpFileId : "";
    }

    public void setTpFileId(String tpFileId) {
        if (mFileInfo != null) {
            mFileInfo.tpFileId = tpFileId;
        }
    }

    /**
     * The detail's name wins only when the detail exists and its name is not blank; for example, a
     * detail name of "" and a FileInfo name of "a.doc" yield "a.doc".
     */
    public String getFileName() {
        return mFileDetail != null && !StringUtils.isStickBlank(mFileDetail.fileName) ?
                mFileDetail.fileName : mFileInfo != null ? mFileInfo.fileName : "";
    }

    public void setFileName(String fileName) {
        if (mFileInfo != null) {
            mFileInfo.fileName = fileName;
        }
    }

    public String getFileExt() {
        return mFileDetail != null && !StringUtils.isStickBlank(mFileDetail.fileExt) ?
                mFileDetail.fileExt : mFileInfo != null ? mFileInfo.fileExt : "";
    }

    public void setFileExt(String fileExtension) {
        if (mFileInfo != null) {
            mFileInfo.fileExt = fileExtension;
        }
    }

    public void setFileOnlyRead(boolean isOnlyRead) {
        if (mFileInfo != null) {
            mFileInfo.isReadOnly = isOnlyRead;
        }
    }

    /**
     * A detail length of 0 counts as unknown, so the FileInfo length is used instead.
     */
    public long getFileLength() {
        return mFileDetail != null && 0 != mFileDetail.fileLength ?
                mFileDetail.fileLength : mFileInfo != null ? mFileInfo.length : 0;
    }

    /**
     * Writes both holders so that getFileLength returns len whichever holder it reads.
     */
    public void setFileLength(long len) {
        if (mFileDetail != null) {
            mFileDetail.fileLength = len;
        }
        if (mFileInfo != null) {
            mFileInfo.length = len;
        }
    }

    /**
     * 获取共享的URL，没有文件详情时返回空串
     */
    public String getFileShareUrl() {
        return mFileDetail != null ? mFileDetail.shareURL : "";
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * Unlike getFileName, a present detail's ownerId is returned as is, even when blank. Without a
     * detail, ownerId is used unless it is blank, and then userId is used.
     */
    public String getOwnerId() {
        return mFileDetail != null ? mFileDetail.ownerId : mFileInfo != null ?
                !StringUtils.isStickBlank(mFileInfo.ownerId) ? mFileInfo.ownerId : mFileInfo.userId : "";
    }

    /**
     * Reads only the FileInfo, falling back from ownerName to userName when ownerName is blank.
     */
    public String getOwnerName() {
        return mFileInfo != null ?
                !StringUtils.isStickBlank(mFileInfo.ownerName) ? mFileInfo.ownerName : mFileInfo.userName : "";
    }

    public String getMsgId() {
        return mFileInfo != null ? mFileInfo.messageId : "";
    }

    public String getUploadDate() {
        return mFileInfo != null ? mFileInfo.uploadTime : "";
    }

    public String getFolderId() {
        return mFileInfo != null ? mFileInfo.folderId : "";
    }

    // 文件夹ID
    public void setFolderId(String strFid) {
        if (mFileInfo != null) {
            mFileInfo.folderId = strFid;
        }
    }

    public String getFolderName() {
        return mFileInfo != null ? mFileInfo.folderName : "";
    }

    // 文件夹名称
    public void setFolderName(String strFolderName) {
        if (mFileInfo != null) {
            mFileInfo.folderName = strFolderName;
        }
    }

    // 是否加密
    public void setEncrypted(boolean isEncrypted) {
        if (mFileInfo != null) {
            mFileInfo.isEncrypted = isEncrypted;
        }
    }

    public boolean isEncrypted() {
        return mFileInfo != null ? mFileInfo.isEncrypted : false;
    }

    public boolean isReadOnly() {
        return mFileInfo != null ? mFileInfo.isReadOnly : false;
    }

    public boolean isSecert() {
        return mFileDetail != null ? mFileDetail.isSecret : false;
    }

    public void setIsRead(boolean isRead) {
        this.mIsRead = isRead;
    }

    public boolean isRead() {
        return this.mIsRead;
    }

    /**
     * True only when both fileId and tpFileId are blank, which includes the case with no FileInfo
     * because both getters then return "".
     */
    public boolean isThirdPartFile() {
        return StringUtils.isBlank(getFileId()) && StringUtils.isBlank(getTpFileId());
    }

    public void setDownloadUrl(String download) {
        this.mDownloadUrl = download;
    }

    public String getDownloadUrl() {
        String urlStr;
        // Only fileId is checked here, so a file with a blank fileId but a set tpFileId still gets
        // mDownloadUrl, which stays "" unless setDownloadUrl was called.
        if (StringUtils.isBlank(getFileId())) { //第三方文件，直接返回下载地址
            urlStr = mDownloadUrl;
        } else {
            urlStr = (MelvenixConfiguration.isHttps ? "https://" : "http://") + MelvenixConfiguration.ip + InterfaceUrl +
                    "?fileId=%s&networkId=%s";
            urlStr = String.format(urlStr, getFileId(), UserPrefs.getNetworkId());
        }
        return urlStr;
    }

    public String getPreviewUrl() {
        // 预览地址
        return mFileDetail != null ? mFileDetail.previewURL : "";
    }

    // 轻应用唯一标识
    public String getAppId() {
        return mFileDetail != null ? mFileDetail.appId : "";
    }

    public String getLappName() {
        // 轻应用名
        return mFileDetail != null ? mFileDetail.lappName : "";
    }

    public void setMsgId(String msgId) {
        if (mFileInfo != null) {
            mFileInfo.messageId = msgId;
        }
    }

    public void setFileType(String fileType){
        this.mFileType = fileType;
    }

    public String getFileType(){
        return this.mFileType;
    }


    /**
     * Reads the "json" column of the row the cursor is currently on and parses it with the String
     * constructor, so a bad value gives an instance whose FileInfo is null.
     */
    public static KdFileInfo fromRecentCursor(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return new KdFileInfo(json);
    }


}
