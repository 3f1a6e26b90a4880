/*
 * Uploads local files to a server and downloads files by ID, reporting results to registered
 * callbacks. An upload builds a post packet on a background task and queues it with the HTTP
 * engine. The response JSON is parsed into file infos, and the first one is broadcast. A download
 * runs a SingleTaskExecutor whose progress, error and success hooks broadcast events. Every event
 * goes through notifyAllClients with an UpdateType and positional arguments, and notifyClient
 * turns each one into the matching callback method.
 */
package com.Zensavan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.ProgressBar;

import ch.boye.httpclientandroidlib.util.TextUtils;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.exception.ParseException;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.util.AsyncTaskUtils;
import com.dornemex.eas.eclite.download.ProgressData;
import com.dornemex.eas.eclite.download.SimpleTask;
import com.dornemex.eas.eclite.download.SingleTaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadAndDownloadService
		extends
		BaseService<BaseService.IBaseCallback, UploadAndDownloadService.UpdateType>
		implements IUploadAndDownloadService {
	
	/**
	 * These are the event kinds passed to notifyAllClients; DOWNLOAD_FILE_FILE marks a failed
	 * download.
	 */
	public enum UpdateType {
		UPLOAD_FILE_TO_SERVER_SUCCESS, UPLOAD_FILE_TO_SERVER_FAIL, DOWNLOAD_FILE_SUCCESS, DOWNLOAD_FILE_FILE, DOWNLOAD_FILE_PROCESS
	}

	public interface IUploadCallback extends BaseService.IBaseCallback {
		public void uploadSuccess(String fileName, String fileId);

		public void uploadFail(String erroMsg);

	}

	public interface IDownloadCallback extends BaseService.IBaseCallback {
		public void downloadSuccess(String fileName, String filePath);

		public void downloadFail(String erroMsg);

		public void downloadProcess(String fileId, int progress);
	}

	/**
	 * Delivers one event to one client, and only if the client implements the matching interface:
	 * upload events go to IUploadCallback and download events to IDownloadCallback, while other
	 * clients ignore them. The args must match the positions read here, for example two Strings
	 * for the success events and a String plus an Integer for progress.
	 */
	@Override
	protected void notifyClient(IBaseCallback iBaseCallback,
			UpdateType updateType, Object... args) {

		switch (updateType) {

		case UPLOAD_FILE_TO_SERVER_SUCCESS:
			if (iBaseCallback instanceof IUploadCallback) {
				IUploadCallback callback = (IUploadCallback) iBaseCallback;
				callback.uploadSuccess((String) args[0], (String) args[1]);
			}
			break;
		case UPLOAD_FILE_TO_SERVER_FAIL:
			if (iBaseCallback instanceof IUploadCallback) {
				IUploadCallback callback = (IUploadCallback) iBaseCallback;
				// Upload failure always reports an empty message and reads no argument.
				callback.uploadFail("");
			}
			break;
		case DOWNLOAD_FILE_SUCCESS:
			if (iBaseCallback instanceof IDownloadCallback) {
				IDownloadCallback callback = (IDownloadCallback) iBaseCallback;
				callback.downloadSuccess((String) args[0], (String) args[1]);
			}
			break;
		//下载失败
		case DOWNLOAD_FILE_FILE:
			if (iBaseCallback instanceof IDownloadCallback) {
				IDownloadCallback callback = (IDownloadCallback) iBaseCallback;
				callback.downloadFail((String) args[0]);
			}
			break;
		case DOWNLOAD_FILE_PROCESS:
			if (iBaseCallback instanceof IDownloadCallback) {
				IDownloadCallback callback = (IDownloadCallback) iBaseCallback;
				callback.downloadProcess((String) args[0], (Integer) args[1]);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void handleMsg(Message msg) {
	}

	/**
	 * Passes true for bOpenFile.
	 */
	@Override
	public void uploadFile(final List<String> filePaths, final Context context) {
		this.uploadFile(filePaths, true, context);
	}

	@Override
	public void uploadFile(final List<String> filePaths,
			final boolean bOpenFile, final Context context) {
		// Packet building and queuing run on a background AsyncTask, so the upload result arrives
		// later through the callbacks below rather than as a return value.
		AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {

				List<File> list_file = new ArrayList<File>();
				for (String filePath : filePaths) {
					if (TextUtils.isEmpty(filePath)) {
						continue;
					} else {
						File file = new File(filePath);
						if (file.exists()) {
							list_file.add(file);
						}
					}
				}
				HttpClientKDCommonPostPacket packet = CommonBusinessPacket
						.upLoadVoicePacket((ArrayList<String>) filePaths, bOpenFile);
				packet.setBranchType("");
				packet.setRemoveNetworkType(true);

				HttpManager
						.getInstance()
						.getConcurrentEngineManager()
						.putHttpEngine(packet, context,
								new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
									@Override
									public void onSuccess(
											int Id,
											HttpClientKDCommonPostPacket packet) {
										JSONObject json = packet.mJsonObject;
										try {
											// Only the first parsed file is reported, and an empty
											// list counts as a failed upload.
											List<KdFileInfo> infos = parse(json
													.toString());
											if (infos != null
													&& infos.size() > 0) {
												notifyAllClients(UpdateType.UPLOAD_FILE_TO_SERVER_SUCCESS,
														infos.get(0).getFileName(), infos.get(0).getFileId());
											} else {
												notifyAllClients(UpdateType.UPLOAD_FILE_TO_SERVER_FAIL);
											}
										} catch (com.zenleMex.checkin.exception.ParseException e) {
											e.printStackTrace();
										}
										
									}

									@Override
									public void onFail(
											int Id,
											HttpClientKDCommonPostPacket packet,
											AbsException exception) {
										notifyAllClients(UpdateType.UPLOAD_FILE_TO_SERVER_FAIL);
									}
								});
				return null;
			}
		}, new Void[] {});

	}

	/**
	 * Each call replaces the executor field, so the service holds only the most recent download.
	 * The file ID is passed both inside fileInfo and on its own, together with the download
	 * endpoint path.
	 */
	@Override
	public void downloadFile(String fileId, Context context) {
		KdDocInfos fileInfo = new KdDocInfos();
		fileInfo.fileID = fileId;
		SimpleTask task = new SimpleTask(fileInfo, fileInfo.fileID,
				"/docrest/doc/user/downloadfile", context);
		executor = new MyExecutor(task, fileInfo);
		executor.execute();
	}

	private class MyExecutor extends SingleTaskExecutor {

		KdDocInfos fileInfo;

		public MyExecutor(SimpleTask task, KdDocInfos fileInfo) {
			super(task);
			this.fileInfo = fileInfo;
		}

		@Override
		protected void onProgressUpdated(ProgressData data) {
			super.onProgressUpdated(data);
			// Multiplying by 100 as a long before dividing keeps an integer percent. For example,
			// 512 of 2048 gives 51200 / 2048 = 25, whereas dividing first would give 0.
			int result = (int) (data.getCurrent() * 100L / data.getTotal());
			notifyAllClients(UpdateType.DOWNLOAD_FILE_PROCESS, fileInfo.fileID,
					result);
		}

		@Override
		protected void onPostExecuteError(String errorMsg) {
			super.onPostExecuteError(errorMsg);
			// The file ID is the value that reaches downloadFail as its message argument.
			notifyAllClients(UpdateType.DOWNLOAD_FILE_FILE, fileInfo.fileID);
		}

		// 下载文件完成后,获取存放路径
		@Override
		protected void onPostExecuteSuccess(Object result) {
			super.onPostExecuteSuccess(result);
			// The temporary path is derived from fileInfo, so the success event carries the file
			// ID and that path.
			String tempPath = AccountBusinessPacket.getKdFileTmpPath(fileInfo);
			notifyAllClients(UpdateType.DOWNLOAD_FILE_SUCCESS, fileInfo.fileID,
					tempPath);
		}
	}

	/**
	 * Returns an empty list for null or empty input. Otherwise it reads the top-level "data" array
	 * and wraps any error in ParseException, including a missing array or an entry that is not an
	 * object (optJSONObject gives null, and doParse then throws).
	 */
	protected List<KdFileInfo> parse(String result)
			throws ParseException {
		List<KdFileInfo> list = new ArrayList<KdFileInfo>();

		if (result == null || result.isEmpty()) {
			return list;
		}
		try {
			JSONArray jsonArray = new JSONObject(result).getJSONArray("data");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					KdFileInfo info = doParse(jsonObject);
					list.add(info);
				}
			}
		} catch (Exception e) {
			throw new ParseException(e);
		}
		return list;
	}

	/**
	 * Missing keys fall back to the opt defaults: empty strings for fileId, fileName and
	 * uploadDate, and 0 for length.
	 */
	private KdFileInfo doParse(JSONObject jsonObject) {
		String fileId = jsonObject.optString("fileId");
		int length = jsonObject.optInt("length");
		String filename = jsonObject.optString("fileName");
		String fileExt = getFileExt(filename);
		String uploadDate = jsonObject.optString("uploadDate");
		KdFileInfo info = new KdFileInfo(fileId, filename, fileExt, length,
				uploadDate);
		return info;
	}

	/**
	 * Takes the lowercased text after the last dot, but only when a dot appears after the first
	 * character. For example, "Clip.AMR" gives "amr" and "a.b.mp3" gives "mp3", while ".amr" and
	 * "clip" give an empty string.
	 */
	private String getFileExt(String fileName) {
		String fileExt = "";
		String fn = fileName.toLowerCase();
		if (fn.indexOf(".") > 0) {
			fileExt = fn.substring(fn.lastIndexOf('.') + 1, fileName.length());
		}
		return fileExt;
	}

	private MyExecutor executor;
	private  ProgressBar downloadProgress;

}
