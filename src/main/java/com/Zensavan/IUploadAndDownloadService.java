package com.Zensavan;

/**
 * 文件上传和下载的service
 */
public interface IUploadAndDownloadService extends IService {
}
