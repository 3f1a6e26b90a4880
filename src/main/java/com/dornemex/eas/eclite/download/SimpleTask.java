/*
 * Downloads one document described by KdDocInfos to its temporary path, sending byte progress
 * through publishProgress and failures through publishError. doInBackground hands the task
 * parameters to downloadFileFromCloud. If the document has no fileID, it is fetched with a GET
 * from its download URL; otherwise it is POSTed as JSON to the configured server address plus
 * actionPath, with an openToken header. The response stream is copied in 1 KB chunks: pictures are
 * stored as received and other files are AES-encrypted as they are written. The volatile isStop
 * flag, set by doCancleTask, ends the copy loop, and it is set again in finally once the attempt
 * ends.
 */
package com.dornemex.eas.eclite.download;

import android.content.Context;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.KdDocInfos;
import com.melvenix.android.packet.account.AccountBusinessPacket;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.okHttp.HttpRequest;
import com.dornemex.eas.eclite.support.net.okHttp.HttpResponse;
import com.dornemex.eas.eclite.support.net.okHttp.OkHttpModle;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import util.Util;

public class SimpleTask extends Task {
	private volatile boolean isStop = false;

	private String actionPath;
	private Context context;

	public SimpleTask(KdDocInfos fileInfos, String taskKey, Context context) {
		super(fileInfos, taskKey);
		this.context = context;
	}

	public SimpleTask(KdDocInfos fileInfos, String taskKey, String actionPath,
			Context context) {
		super(fileInfos, taskKey);
		this.actionPath = actionPath;
		this.context = context;
	}

	@Override
	public void doCancleTask() {
		// Only raises the flag. The copy loop tests it after each read, so the chunk read at the
		// moment the flag is seen is not written.
		isStop = true;

	}

	@Override
	protected Object doInBackground(Object params) {
		// The result is always an empty string; the outcome is reported only through the progress
		// and error callbacks.
		downloadFileFromCloud((KdDocInfos) params);
		return "";
	}

	public void downloadFileFromCloud(final KdDocInfos fileInfos) {
		ProgressData.ProgressDataBuilder builder = new ProgressData.ProgressDataBuilder();
		// Target path, also used by the exception handler to delete a partial file.
		String Path = AccountBusinessPacket.getKdFileTmpPath(fileInfos);
		final HttpRequest httpRequest = new HttpRequest() {

			@Override
			public Map<String, String> getHeaders() {
				return null;
			}

			@Override
			public String getUrl() {
				// A blank fileID means the document has its own download URL; otherwise it is
				// fetched by id from the server endpoint.
				return StringUtils.isBlank(fileInfos.fileID) ? fileInfos.fileDownloadUrl
						: MelvenixConfiguration.getMelveNixIp() + actionPath;
			}

			@Override
			public Methed getMethed() {
				return StringUtils.isBlank(fileInfos.fileID) ? Methed.GET
						: Methed.POST;
			}

			@Override
			public Map<String, String> getFormDate() {
				return null;
			}

			@Override
			public FORM_JSON getPostWay() {
				return FORM_JSON.JSON;
			}

			@Override
			public String getJsonDate() {
				// POST body: the file id plus the user's network id.
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject();
					jsonObject.put("fileId", fileInfos.fileID);
					jsonObject.put("networkId", UserPrefs.getNetworkId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jsonObject == null ? "" : jsonObject.toString();
			}
		};
		try {
			// Headers are held by the shared OkHttpModle singleton, so they are cleared first to
			// drop any left from an earlier request. openToken is added only for downloads by
			// fileID.
			OkHttpModle.getSingleton().clearHeads();
			OkHttpModle.getSingleton().addHeads("User-Agent",
					HttpRemoter.genUserAgentHeader());
			if (!StringUtils.isBlank(fileInfos.fileID)) {
				OkHttpModle.getSingleton().addHeads("openToken",
						HttpRemoter.openToken);
			}
			HttpResponse httpResponse = new HttpResponse();
			OkHttpModle.getSingleton().downLoadFiel(httpRequest, httpResponse);
			// Anything other than a stream with HTTP 200 is reported as a failed download, and the
			// file is not touched.
			if (httpResponse.fileStream != null && httpResponse.code == 200) {
				File file_ = new File(Path);
				// An existing file is removed and an empty one created, so no bytes from an
				// earlier download remain.
				file_.getParentFile().mkdirs();
				if (file_.exists()) {
					file_.delete();
				}
				new File(Path).createNewFile();
				InputStream inputStream = httpResponse.fileStream;

				FileOutputStream fos = new FileOutputStream(Path);

				byte buffer[] = new byte[1024];
				int count;
				long downloadCount = 0;
				// A length of zero or less means the size is unknown, and then no per-chunk
				// progress is sent.
				long fileLength = httpResponse.contentLenght;

				byte[] raw = "REPLACE_WITH_KEY".getBytes();
				SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

				// ECB with PKCS5 padding: update returns whole 16-byte blocks as input arrives,
				// and doFinal below writes the padded last block. For example, a 1000-byte file is
				// stored as 1008 bytes.
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

				while ((count = inputStream.read(buffer)) != -1 && !isStop) {
					judgeNeedPause();

					// 非图片文件加密后保存
					if (!Util.isPicture(Path)) {
						byte[] cipherbuffer = cipher.update(buffer, 0, count);
						fos.write(cipherbuffer);
						fos.flush();
					} else {
						fos.write(buffer, 0, count);
					}
					downloadCount += count;
					if (fileLength > 0) {
						// One update is sent per read. Since a read returns at most 1024 bytes, a
						// 10240-byte file produces at least ten updates.
						builder.set(downloadCount, fileLength);
						publishProgress(builder.create());
					}
				}

				if (!Util.isPicture(Path)) {
					// Writes the cipher's buffered tail and padding. This also runs when the loop
					// ended because isStop was set.
					byte[] cipherbuffer = cipher.doFinal();
					fos.write(cipherbuffer);
					fos.flush();
				}

				// When the size was unknown, a single 100-of-100 update marks completion, but only
				// if the stream reached its end; a stopped loop leaves count positive.
				if (count == -1 && fileLength <= 0) {
					builder.set((long) 100, (long) 100);
					publishProgress(builder.create());
				}
				fos.close();
				inputStream.close();
			} else {
				publishError("download faild!");
			}
		} catch (Exception e) {
			// Any network, I/O or cipher exception deletes the partial file before the error is
			// reported.
			e.printStackTrace();
			if (new File(Path).exists()) {
				new File(Path).delete();
			}
			publishError("download faild!");
		} finally {
			// Marks the task stopped whether it finished, failed or was cancelled.
			isStop = true;
		}
	}

	public boolean isStop() {
		return isStop;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
}
