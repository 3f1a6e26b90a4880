/*
 * Paged file list for one folder; the inherited constructor still creates the empty list.
 */
package com.zenleMex.checkin.domain;

/**
 * 文件夹类型
 */
public class FileFolderTypeData extends FileTypeData{

    /**
     * 文件夹ID
     */
    public String pFolderId;
    
    public FileFolderTypeData(String pFolderID) {
        this.pFolderId = pFolderID;
    }
}
