/*
 * Holds one file's details: size, name, folder and app names, ids, encryption, secrecy, deletion
 * and share-permission flags, preview, download and share URLs, visible users and read counts. It
 * has no logic; the public fields are assigned directly. fileLength starts at 0, while users and
 * personDetailList start null until assigned.
 */
package com.zenleMex.checkin.domain;

import com.melvenix.android.data.BaseType;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileDetail extends BaseType implements Serializable {
    /**
     * 文件大小
     */
    public long fileLength = 0;
    
    /**
     * 文件别名
     */
    public String fileName;
    
    /**
     * 文件所在文件夹名称
     */
    public String lappName;

    public String appId;
    
    /**
     * 文件唯一ID
     */
    public String fileId;
    
    /**
     * 所有者用户ID
     */
    public String ownerId;
    
    /**
     * 是否加密
     */
    public boolean isEncrypted;
    
    /**
     * 是否机密
     */
    public boolean isSecret;
    
    /**
     * 是否已删除
     */
    public boolean isDelete;
    
    /**
     * 该用户是否具有分享权限
     */
    public boolean isAuthority;
    
    /**
     * 预览url
     */
    public String previewURL;
    
    /**
     * 文件下载地址
     */
    public String downloadURL;
    
    /**
     * 文件分享地址
     */
    public String shareURL;
    
    /**
     * 文件可见用户结合，结合中的用户才能看到文件
     */
    public List<String> users;
    
    /**
     * 可见人数
     */
    public int uploadCount;
    
    /**
     * 阅读人数
     */
    public int readCount;
    
    /**
     * 可见人员信息
     */
    public ArrayList<PersonDetail> personDetailList;
    
    public String fileExt;
        
}
