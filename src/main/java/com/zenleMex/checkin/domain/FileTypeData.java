/*
 * Paging state for a file list: page number starting at 1, a load-all flag and the loaded
 * KdFileInfo items.
 */
package com.zenleMex.checkin.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件类型bean
 */
public class FileTypeData {

    /**
     * 是否加载完毕
     */
    public boolean isLoadAll = false;
    
    /**
     * 获取数据的页码<br>
     * 默认为1
     */
    public Integer pageNum = 1;
    
    /**
     * 文件信息列表
     */
    public List<KdFileInfo> fileInfoList;
    
    /**
     * The list is created here, so it is empty, not null, until reassigned.
     */
    public FileTypeData() {
        // 初始化文件列表
        fileInfoList = new ArrayList<KdFileInfo>();
    }
}
