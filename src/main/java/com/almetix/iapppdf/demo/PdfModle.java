/*
 * Serializable bean that only stores the settings for one document: download address, file name,
 * extension, size and time as strings, user id, three colour strings, an opening password, upload
 * and web service addresses, and an annotation style. Each field has a plain getter and setter
 * with no checks, so nulls and empty strings pass through unchanged.
 */
package com.almetix.iapppdf.demo;

import java.io.Serializable;

public class PdfModle implements Serializable {
    /**
     * A fixed serial version id keeps serialized instances readable after compatible edits to the
     * class; changing it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -8171980025433450235L;
    private String fileDownloadUrl;
    private String filename;
    private String fileExt;
    /**
     * Size and time are kept as strings, so no parsing or unit conversion happens here.
     */
    private String fileSize;
    private String fileTime;
    private String userId;
    private String Scolor;// 选中颜色
    private String Lcolor;// 焦点所在行颜色
    private String Hcolor;// 高亮颜色
    private String password;// 文件密码
    private String uploadUrl;
    private String webService;
    /**
     * Primitive int, so it reads as 0 when the setter is never called.
     */
    private int annotationStyle;

    public String getFileDownloadUrl() {
        return fileDownloadUrl;
    }

    public void setFileDownloadUrl(String fileDownloadUrl) {
        this.fileDownloadUrl = fileDownloadUrl;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileTime() {
        return fileTime;
    }

    public void setFileTime(String fileTime) {
        this.fileTime = fileTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScolor() {
        return Scolor;
    }

    /**
     * The setter parameters are lowercase while these fields start with a capital, so the colour
     * fields are assigned without needing this.
     */
    public void setScolor(String scolor) {
        Scolor = scolor;
    }

    public String getLcolor() {
        return Lcolor;
    }

    public void setLcolor(String lcolor) {
        Lcolor = lcolor;
    }

    public String getHcolor() {
        return Hcolor;
    }

    public void setHcolor(String hcolor) {
        Hcolor = hcolor;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public String getWebService() {
        return webService;
    }

    public void setWebService(String webService) {
        this.webService = webService;
    }

    public int getAnnotationStyle() {
        return annotationStyle;
    }

    public void setAnnotationStyle(int annotationStyle) {
        this.annotationStyle = annotationStyle;
    }

}
