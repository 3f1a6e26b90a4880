/*
 * Contract for uploading local files and downloading a file by its id, each using a
 * caller-supplied Context.
 */
package com.Zensavan;

import android.content.Context;

import java.util.List;

/**
 * 文件上传和下载的service
 */
public interface IUploadAndDownloadService extends IService {

	void uploadFile(List<String> filePaths, Context context);

	void uploadFile(List<String> filePaths, boolean bOpenFile, Context context);

	void downloadFile(String fileId, Context context);
}
