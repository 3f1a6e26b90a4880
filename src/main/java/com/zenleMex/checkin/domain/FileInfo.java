package com.zenleMex.checkin.domain;

import com.google.gson.annotations.SerializedName;
import com.melvenix.android.data.BaseType;

import java.io.Serializable;

/**
 * 后台返回各种类型文件信息bean
 *
 */
public class FileInfo extends BaseType implements Serializable{
    /**
     * 文件及文件夹的唯一标示
     */
    String fileId;
    
    /**
     * 文件的扩展名<br>
     * 当文件夹时，值为“folder”
     */
    String fileExt;
    
    /**
     * 文件的名称<br>
     * 也可能为文件夹的名称
     */
    String fileName;
    
    /**
     * 上传时间
     */
    @SerializedName(value="uploadTime", alternate={"time", "createTime"})
    String uploadTime;
    
    /**
     * 文件长度
     */
    @SerializedName(value="length", alternate="fileLength")
    long length;
    
    /**
     * 所有者的用户ID
     */
    String ownerId;
    
    /**
     * MD5值
     */
    String md5;
    
    /**
     * 是否为文件夹
     */
    boolean isDir;
    
    /**
     * 是否只读
     */
    boolean isReadOnly;
    
    /**
     * 所属文件夹ID
     */
    String folderId;
    
    /**
     * 所属文件夹名
     */
    String folderName;

    /**
     * 是否为加密文件
     */
    @SerializedName(value="isEncrypted", alternate="encrypted")
    boolean isEncrypted;
    
    /**
     * 文件第三方应用对应的文件Id
     */
    String tpFileId;
    
    /**
     * 文件第三方应用对应的所属文件夹ID
     */
    String tpPFolderId;
    
    /**
     * 发送者用户名
     */
    String userName;
    
    /**
     * 发送者用户id
     */
    String userId;
    
    /**
     * 所有者名称
     */
    String ownerName;
    
    /**
     * 消息id
     */
    String messageId;
}
