/*
 * Uploads check-in records that were stored offline and, once the server accepts one, moves it
 * from the offline store into the regular sign store. The batch entry reads the offline records on
 * a background AsyncTask and hands each one to a photo sender or a manual (amend) sender, chosen
 * by clockInType. The single-record entry runs one record through a TaskManager task and reports
 * either a Sign or an error code to a listener. Each sender first uploads the attachment files,
 * parses the returned file ids, then posts the check-in with those ids joined by commas. The
 * newSign and mSuccess fields and the mSent latch are shared by all of these callbacks.
 */
package com.zenleMex.checkin.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.zenleMex.checkin.dao.SignDaoHelper;
import com.zenleMex.checkin.dao.SignOfflineDaoHelper;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.exception.ParseException;
import com.melvenix.android.domain.DataSignInfoOffLine;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientAmendCheckInPacket;
import com.melvenix.android.packet.common.CommonBusinessPacket;
import com.melvenix.android.packet.task.HttpClientPhotoCheckInPacket;
import com.melvenix.android.ui.push.NotificationManagerUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.client.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离线签到工具类 1、网络请求
 */
public class OfflineSignUtil {

	private static volatile OfflineSignUtil mInstance;

	/**
	 * Passed to OnFail when the record handed to the single-record send is null.
	 */
	public final static int CODE_DATANULL_SIGNOFFLINE = 101; // 数据为空
	/**
	 * Passed to OnFail when the task fails, or when it ends without the callbacks having set
	 * newSign.
	 */
	public final static int CODE_UPLOAD_FAILED_SIGNOFFLINE = 102; // 上传失败

	private Context mCtx;
	private SignDaoHelper mSignDaoHelper; // 签到数据库
	private SignOfflineDaoHelper mSignOfflineDaoHelper;
	private List<DataSignInfoOffLine> mOfflineSinglist;
	/**
	 * Keeps sendOfflineSign() from starting a second batch while the background work of one is
	 * still running.
	 */
	private boolean mStart = false;
	/**
	 * Set true by a successful check-in callback and cleared when a new batch starts.
	 */
	private boolean mSuccess = false;
	/**
	 * The Sign built from the latest successful check-in reply; the single-record success() reads
	 * it.
	 */
	Sign newSign = null;
	// Counted down where the uploads of a record end; the single-record send waits on it.
	private CountDownLatch mSent = new CountDownLatch(0);


	public OfflineSignUtil(Context ctx) {
		this.mCtx = ctx;
		mSignDaoHelper = new SignDaoHelper("");
		mSignOfflineDaoHelper = new SignOfflineDaoHelper("");
		mOfflineSinglist = new ArrayList<DataSignInfoOffLine>();
	}

	/**
	 * 
	 * @Title: sendOfflineSign
	 * @Description: 提供给外部调用的发起离线签到
	 */
	public void sendOfflineSign() {

		if (!mStart) {
			mStart = true;
			mSuccess = false;
			AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					// Loads offline records, passing the current time as the date argument; a null
					// or empty result sends nothing.
					mOfflineSinglist = mSignOfflineDaoHelper.queryAllByDate(new Date()); // 从数据库中获取
					if (mOfflineSinglist != null && !mOfflineSinglist.isEmpty()) {
						sendOfflineCheckIn(mOfflineSinglist);
					}
					// Cleared once the records have been handed to the senders, so the next call
					// may start another batch.
					mStart = false;
					return null;
				}
			}, new Void[0]);

		}

	}

	/**
	 * 
	 * @Title: sendOfflineCheckIn
	 * @Description: 数据核实
	 * @param dataSignInfoOffLines
	 */
	private void sendOfflineCheckIn(List<DataSignInfoOffLine> dataSignInfoOffLines) {
		// Records whose type is "auto", or any other type, are skipped. The batch does not wait on
		// mSent, so countdowns from these requests land on whatever latch is current.
		for (DataSignInfoOffLine siol : dataSignInfoOffLines) {
			if ("photo".equals(siol.clockInType)) { // 普通签到
				sendOfflinePhotoSign(siol);
			} else if ("manual".equals(siol.clockInType)) { // 补签
				sendOfflineAmendSign(siol);
			} else if ("auto".equals(siol.clockInType)) { // 自动签到

			}
		}

	}

	/**
	 * 
	 * @Title: sendOfflineSign
	 * @Description: (单条离线数据签到)
	 * @param offlineSign
	 * @param listener
	 */
	public void sendOfflineSign(final DataSignInfoOffLine offlineSign, final AutoSendOfflineListener listener) {

		if (offlineSign == null) {
			if (null != listener)
				listener.OnFail(CODE_DATANULL_SIGNOFFLINE);
		} else {
			// success() reports the shared newSign field, which only the upload callbacks set.
			// run() waits until those callbacks have ended; while newSign is null, the listener
			// gets CODE_UPLOAD_FAILED_SIGNOFFLINE instead of a Sign.
			TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
				@Override
				public void success(Object result) {
					if (newSign != null) {
						if (null != listener)
							listener.OnSuccess(newSign);
					} else{
						if (null != listener)
							listener.OnFail(CODE_UPLOAD_FAILED_SIGNOFFLINE);
					}
				}

				@Override
				public void run(Object obj) throws AbsException {
					newSign = null;
					// A fresh latch with count 1 for each call. The sender callbacks count it down
					// when the record's requests end, which releases the await below.
					mSent = new CountDownLatch(1);
					if ("photo".equals(offlineSign.clockInType)) { // 普通签到
						sendOfflinePhotoSign(offlineSign);
					} else if ("manual".equals(offlineSign.clockInType)) { // 补签
						sendOfflineAmendSign(offlineSign);
					} else { // 自动签到 and any other type send nothing
						// Counted down here because no request is made, so await() returns at once
						// and success() reports code 102.
						mSent.countDown();
					}
					try {
						// Blocks this worker thread until a callback counts down. An interrupt is
						// rethrown as AbsException, so fail() reports code 102.
						mSent.await();
					} catch (InterruptedException e) {
						throw new AbsException(e);
					}
				}

				@Override
				public void fail(Object obj, AbsException e) {
					if (null != listener)
						listener.OnFail(CODE_UPLOAD_FAILED_SIGNOFFLINE);
				}
			});
		}
	}

	// //////////////////////////////////////
	// 发起离线签到通知 start

	public interface AutoSendOfflineListener {
		// 单个离线签到发送成功
		public void OnSuccess(Sign sign);

		// 单个离线签到发送失败
		public void OnFail(int code);
	}

	// 发起离线签到通知 end
	// //////////////////////////////////////////////////////////

	// //////////////////////////////////////////////////////////////
	// 上传补签 start 1先上传图片
	private List<KdFileInfo> parsePacket(String results) throws ParseException {
		// Turns the upload reply's data array into one KdFileInfo per element. Null or empty text
		// gives an empty list, and any error is rethrown wrapped in ParseException.
		List<KdFileInfo> kdlist = new ArrayList<KdFileInfo>();
		try {

			if (results == null || results.isEmpty()) {
				return kdlist;
			}
			JSONArray array = new JSONArray(results);
			if (array == null || array.length() <= 0) {
				return kdlist;
			}

			for (int i = 0; i < array.length(); i++) {
				// optJSONObject returns null for an element that is not an object; doParse then
				// throws, and the catch below wraps that exception.
				JSONObject res = array.optJSONObject(i);
				KdFileInfo kdFileInfo = doParse(res);
				kdlist.add(kdFileInfo);
			}
		} catch (Exception e) {
			throw new ParseException(e);
		}

		return kdlist;
	}

	/**
	 * 
	 * @Title: doParse
	 * @Description: 解析单个数据（文件信息）
	 * @param jSONobj
	 */
	private KdFileInfo doParse(JSONObject jSONobj) {
		// The opt getters turn missing fields into "" or 0 rather than throwing.
		String fileId = jSONobj.optString("fileId");
		int length = jSONobj.optInt("length");
		String fileName = jSONobj.optString("fileName");
		String suffix = getFileExt(fileName);
		String uploadDate = jSONobj.optString("uploadDate");

		KdFileInfo mKdFileInfo = new KdFileInfo(fileId, fileName, suffix, length, uploadDate);
		return mKdFileInfo;

	}

	/**
	 * 
	 * @Title: getFileExt
	 * @Description: 获取图片后缀名
	 * @param fileName
	 */
	private String getFileExt(String fileName) {
		String suffix = "";
		String fName = fileName.toLowerCase();
		// The check is indexOf > 0, so a name that starts with its only dot gets no suffix.
		// Example: "Photo.JPG" lowercases to "photo.jpg", the last dot is at index 5, and the
		// suffix is "jpg".
		if (fName.indexOf(".") > 0) {
			suffix = fName.substring(fName.lastIndexOf('.') + 1, fileName.length());
		}
		return suffix;

	}

	// 上传补签 end

	/**
	 * 
	 * @Title: sendOfflineAmendSign
	 * @Description: 发送补签 图片上传
	 * @param offLineSign
	 */
	private Sign sendOfflineAmendSign(DataSignInfoOffLine offLineSign) {
		// If the record has attachments, the files are uploaded first and the check-in is sent
		// from the upload callback. Otherwise the check-in is sent straight away with no photo
		// ids.
		if (null != offLineSign.attachment && !offLineSign.attachment.isEmpty()) {
			ArrayList<String> fileAtt = new ArrayList<String>();
			for (StatusAttachment a : offLineSign.attachment) {
				// Uses the local thumbnail path when that file exists, and falls back to the
				// original URL otherwise.
				File file = new File(a.getThumbUrl());
				if (file.exists()) {
					fileAtt.add(a.getThumbUrl());
				} else {
					fileAtt.add(a.getOriginalUrl());
				}
			}

			HttpClientKDCommonPostPacket packet = CommonBusinessPacket.getSendShareLocalFilePacket(fileAtt);
			packet.setBranchType("");
			packet.setRemoveNetworkType(true);// 上传服务器之前不判断网络状态的文字提示
			HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, mCtx, new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

				@Override
				public void onFail(int arg0, HttpClientKDCommonPostPacket packet, AbsException exception) {
					mSent.countDown();
				}

				@Override
				public void onSuccess(int arg0, HttpClientKDCommonPostPacket packet) {

					JSONObject jsonObject = packet.mJsonObject;
					List<KdFileInfo> kdlist = null;
					try {
						// A reply without a "data" array throws JSONException. Each catch counts
						// the latch down so that a waiting single-record task still ends.
						kdlist = parsePacket(jsonObject.getJSONArray("data").toString());
						sendOfflineAmendSign(kdlist, getAmendCheckInParams(offLineSign), offLineSign.id);
					} catch (ParseException e) {
						e.printStackTrace();
						mSent.countDown();
					} catch (JSONException e) {
						e.printStackTrace();
						mSent.countDown();
					}
				}
			});
		} else {
			sendOfflineAmendSign(null, getAmendCheckInParams(offLineSign), offLineSign.id);
		}
		// Returns null on every path; the result reaches callers only through newSign.
		return null;
	}


	/**
	 * Posts the amend check-in with the uploaded file ids, or with no ids when kdList is null.
	 * Nothing is sent while params is null.
	 */
	private void sendOfflineAmendSign(List<KdFileInfo> kdList, HttpClientAmendCheckInPacket.AmendCheckInParams params,final String offlineSignId) {
		if (null != params) {
			ArrayList<String> photoIdList = new ArrayList<String>();
			if (null != kdList) { // 有图片上传
				for (KdFileInfo info : kdList) {
					photoIdList.add(info.getFileId()); // 存所有的
				}
			}

			HttpClientAmendCheckInPacket httpPacket = new HttpClientAmendCheckInPacket();
			httpPacket.setParams(params);
			// Ids are joined with a trailing comma. For example, ["a","b"] becomes "a,b,", and an
			// empty list becomes "".
			httpPacket.addPhotoIds(getPhotoId(photoIdList));
			HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpPacket, mCtx, new GJHttpCallBack<HttpClientAmendCheckInPacket>() {

				@Override
				public void onFail(int arg0, HttpClientAmendCheckInPacket packet, AbsException exception) {
					mSent.countDown();
				}

				@Override
				public void onSuccess(int arg0, HttpClientAmendCheckInPacket packet) {
					JSONObject jsonObject = packet.mJsonObject;
					try {
						// The old sign with the offline id is replaced by the server's Sign, and
						// only then is the offline record deleted so it is not sent again. If
						// building the Sign throws, newSign stays null and the record stays in the
						// offline store.
						newSign = new Sign(jsonObject);
						mSignDaoHelper.deleteSign(offlineSignId);
						mSignDaoHelper.insert(newSign);
						mSignOfflineDaoHelper.deleteSign(offlineSignId);
						mSuccess = true;
						// 是否有提醒: the requests end here, after the loop that queued them
						sendWifiAutoSignNotification(mCtx.getResources().getString(R.string.mobilesign_offlinesign_success));
					} catch (WeiboException e) {
					}
					mSent.countDown();
				}

			});
		}

	}

	/**
	 * 
	 * @Title: sendOfflinePhotoSign
	 * @Description: 1发送照片签到
	 * @param offLineSign
	 */
	private void sendOfflinePhotoSign(DataSignInfoOffLine offLineSign) {
		// The photo check-in is only posted after an upload. A record without attachments sends
		// nothing and only counts down the latch.
		if (null != offLineSign.attachment && !offLineSign.attachment.isEmpty()) {
			ArrayList<String> fileAtt = new ArrayList<String>();
			for (StatusAttachment a : offLineSign.attachment) {
				File file = new File(a.getThumbUrl());
				if (file.exists()) {
					fileAtt.add(a.getThumbUrl());
				} else {
					fileAtt.add(a.getOriginalUrl());
				}
			}

			HttpClientKDCommonPostPacket packet = CommonBusinessPacket.getSendShareLocalFilePacket(fileAtt);
			packet.setBranchType("");
			packet.setRemoveNetworkType(true);// 上传服务器之前不判断网络状态的文字提示
			HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, mCtx, new GJHttpCallBack<HttpClientKDCommonPostPacket>() {

				@Override
				public void onFail(int arg0, HttpClientKDCommonPostPacket packet, AbsException exception) {
					mSent.countDown();
				}

				@Override
				public void onSuccess(int arg0, HttpClientKDCommonPostPacket packet) {
					JSONObject jsonObject = packet.mJsonObject;
					List<KdFileInfo> kdlist = null;
					try {
						kdlist = parsePacket(jsonObject.getJSONArray("data").toString());
						// Builds the params with getAmendCheckInParams, whose "photo" branch uses
						// the remark, type, manager id, inCompany and time.
						sendOfflinePhotoSign(kdlist, getAmendCheckInParams(offLineSign), offLineSign.id);
					} catch (ParseException e) {
						e.printStackTrace();
						mSent.countDown();
					} catch (JSONException e) {
						e.printStackTrace();
						mSent.countDown();
					}
				}
			});
		} else {
			// Ends the single-record wait with newSign still null, so the listener receives code
			// 102.
			mSent.countDown();
		}
	}

	/**
	 * 
	 * @Title: sendOfflinePhotoSign
	 * @Description: 普通直接拍照签到
	 * @param kdlist
	 * @param params
	 * @param offlineSignId
	 */
	private void sendOfflinePhotoSign(List<KdFileInfo> kdlist, HttpClientAmendCheckInPacket.AmendCheckInParams params, final String offlineSignId) {

		// kdlist is never null when it comes from parsePacket, so this check mainly gates on
		// params.
		if (null != params && null != kdlist) {
			ArrayList<String> photoIdList = new ArrayList<String>();
			if (null != kdlist) // 有图片上传
				for (KdFileInfo info : kdlist) {
					photoIdList.add(info.getFileId()); // 存所有的
				}

			HttpClientPhotoCheckInPacket httpPacket = new HttpClientPhotoCheckInPacket();
			httpPacket.setParams(params);
			httpPacket.addPhotoIds(getPhotoId(photoIdList));
			HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(httpPacket, mCtx, new GJHttpCallBack<HttpClientPhotoCheckInPacket>() {

				@Override
				public void onFail(int arg0, HttpClientPhotoCheckInPacket packet, AbsException exception) {
					mSent.countDown();
				}

				@Override
				public void onSuccess(int arg0, HttpClientPhotoCheckInPacket packet) {
					JSONObject jsonObject = packet.mJsonObject;
					try {
						newSign = new Sign(jsonObject);
						mSignDaoHelper.deleteSign(offlineSignId);
						mSignDaoHelper.insert(newSign);
						mSignOfflineDaoHelper.deleteSign(offlineSignId);
						mSuccess = true;
						// 是否有提醒: the requests end here, after the loop that queued them
						sendWifiAutoSignNotification(mCtx.getResources().getString(R.string.mobilesign_offlinesign_success));
					} catch (WeiboException e) {
					}
					mSent.countDown();
				}

			});
		}
	}

	/**
	 * 
	 * @Title: getAmendCheckInParams
	 * @Description: 补签参数
	 * @param offLineSign 离线签到数据
	 */
	private HttpClientAmendCheckInPacket.AmendCheckInParams getAmendCheckInParams(DataSignInfoOffLine offLineSign) {
		// Returns null for any type other than "photo" and "manual"; the second-stage senders then
		// post nothing.
		HttpClientAmendCheckInPacket.AmendCheckInParams amendCheckInParams = null;
		if ("photo".equals(offLineSign.clockInType)) {
			amendCheckInParams = new HttpClientAmendCheckInPacket.AmendCheckInParams(offLineSign.remark, offLineSign.clockInType, offLineSign.managerOId, offLineSign.inCompany,
					String.valueOf(offLineSign.clockInTime));

		} else if ("manual".equals(offLineSign.clockInType)) {
			amendCheckInParams = new HttpClientAmendCheckInPacket.AmendCheckInParams(offLineSign.updateSignId, offLineSign.latitude, offLineSign.longtitude, offLineSign.org_latitude,
					offLineSign.org_longitude, offLineSign.featureName, offLineSign.featurenamedetail, offLineSign.remark, offLineSign.clockInType, String.valueOf(offLineSign.clockInTime));
		}
		return amendCheckInParams;
	}

	/**
	 * 
	 * @Title: getPhotoId
	 * @Description: 合并图片id
	 * @param photoIdList
	 */
	private String getPhotoId(ArrayList<String> photoIdList) {
		StringBuffer sb = new StringBuffer();
		for (String s : photoIdList) {
			sb.append(s).append(",");
		}
		return sb.toString();
	}

	// 上传补签 end
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void sendWifiAutoSignNotification(String description) {
		// The notification opens MobileCheckInActivity. CLEAR_TOP closes activities stacked above
		// an existing instance, and NEW_TASK is needed because mCtx may not be an Activity.
		Intent intent = new Intent();
		intent.setClass(mCtx, MobileCheckInActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		// Tells the opened screen that it was started from this notification.
		bundle.putString("mobileCheckInFrom", "fromWifiSignNotification");
		intent.putExtras(bundle);
		NotificationManagerUtil.showCommmonNotification(mCtx, R.drawable.notify_sign_large_icon, description, intent, null);
	}
}
