/*
 * Fetches the list of signature IDs for one field from the server and merges each signature into a
 * single temporary PNG in the app's files directory, then returns that file as a bitmap.
 * loadRevision writes url, recordId and userName into the static RevisionConfig and requests
 * GETSIGNATURELIST. It then calls overlapByID once per comma-separated ID, in list order or
 * reversed depending on iAppRevision_iWebRevisionEx.isSignatureOrderASC. overlapByID requests
 * LOADSIGNATUREBYID and either decodes the Base64 FIELDVALUE image or renders FIELDTEXT through
 * StampRenderer, using the text settings held on this singleton. Failures come back as a null
 * bitmap, with errorMsg set in some cases for getErrorMsg.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取派生服务器签批并拼接为图片
 * 
 */
public class iAppRevisionExCommon {

	/**
	 * Created on the first getInstance call and shared afterwards, so the text settings and
	 * errorMsg persist between loads.
	 */
	private static iAppRevisionExCommon instance;

	/**
	 * Cleared at the start of each loadRevision. It is set when the ID list is empty or a
	 * LOADSIGNATUREBYID reply is "error". A caught exception returns null with this still null.
	 */
	private String errorMsg;

	/**
	 * Text-rendering settings used only when a signature has FIELDTEXT but no FIELDVALUE;
	 * setFieldTextInfo replaces all of them at once.
	 */
	private int fieldWidth = 300;

	private int fieldHeight = 30;

	private int fieldColor = Color.BLACK;

	private int fieldTextSize = 20;

	private Align fieldAlign = Align.LEFT;

	public int getField_width() {
		return fieldWidth;
	}

	public int getField_height() {
		return fieldHeight;
	}

	public int getField_color() {
		return fieldColor;
	}

	public int getField_textSize() {
		return fieldTextSize;
	}

	public Align getField_align() {
		return fieldAlign;
	}

	public static iAppRevisionExCommon getInstance() {
		if (instance == null) {
			instance = new iAppRevisionExCommon();
		}
		return instance;
	}

	private iAppRevisionExCommon() {

	}

	/**
	 * 
	 * @param context 上下文，用于获取临时图片路径
	 * @param url URL
	 * @param recordId 当前RECORD ID值
	 * @param userName 当前用户名
	 * @param fieldName 拼图的区域名称
	 * @return Bitmap图片
	 */
	public Bitmap loadRevision(Context context, String url, String recordId,
			String userName, String fieldName) {
		if (errorMsg != null) {
			errorMsg = null;
		}
		if (iAppRevision.isDebug) {
			Log.i("iAppRevision", "开始获取签批");
		}
		// Every call writes to the same file name, so one load's output is overwritten by the
		// next.
		String temp_path = context.getFilesDir() + File.separator
				+ "revision_temp.png";
		Bitmap revision_bmp = null;
		// These are set before msgServer is built, so the requests below run with this call's URL,
		// record and user.
		RevisionConfig.url = url;
		RevisionConfig.recordId = recordId;
		RevisionConfig.userName = userName;

		MessageServer msgServer = new MessageServer(MessageServer.MODE_READ);
		msgServer.setFieldName(fieldName);
		String idList = "";
		try {
			if (iAppRevision.isDebug) {
				Log.i("iAppRevision", "开始获取签批列表");
			}
			idList = msgServer
					.sendRequest(msgServer, "GETSIGNATURELIST");
			if (iAppRevision.isDebug) {
				Log.i("iAppRevision", "结束获取签批列表");
			}
		} catch (Exception e) {
			// Unlike the other failure paths, this one leaves errorMsg null.
			Log.i("iAppRevision", "loadRevision():" + e.toString());
			return null;
		}
		if (!TextUtils.isEmpty(idList)) {
			// For example, "7,9,12" gives three IDs. Ascending order merges 7, 9, 12, and
			// descending order merges 12, 9, 7.
			String[] ids = idList.split(",");
			File file = new File(temp_path);
			// Removing the previous output means the first overlapByID call receives a null
			// revision_bmp and starts a fresh image.
			if (file.exists()) {
				file.delete();
			}
			// split never returns null, but an input such as "," yields a zero-length array, which
			// reaches the "列表为空" branch.
			if (ids != null && ids.length > 0) {
				if (iAppRevision.isDebug) {
					Log.i("iAppRevision", "签批列表个数：" + ids.length
							+ ",开始拼接图片");
				}
				if (iAppRevision_iWebRevisionEx.isSignatureOrderASC) {
					for (int i = 0; i < ids.length; i++) {
						// The merged file is reloaded before each ID so overlapByID sees the
						// result so far. On the first pass the file does not exist yet, so
						// revision_bmp stays null.
						if (file.exists()) {
							revision_bmp = iAppRevisionUtil
									.getBitmapFromFile(file);
						}
						String id = ids[i];
						boolean isSuccess = overlapByID(id, msgServer,
								revision_bmp, temp_path);
						// One failed ID aborts the whole load with null. The file keeps whatever
						// was merged before it.
						if (!isSuccess) {
							return null;
						}
					}
				} else {
					// i runs from ids.length down to 1, so ids[i - 1] covers the last index down
					// to 0.
					for (int i = ids.length; i > 0; i--) {
						if (file.exists()) {
							revision_bmp = iAppRevisionUtil
									.getBitmapFromFile(file);
						}
						String id = ids[i - 1];
						boolean isSuccess = overlapByID(id, msgServer,
								revision_bmp, temp_path);
						if (!isSuccess) {
							return null;
						}
					}
				}
				if (iAppRevision.isDebug) {
					Log.i("iAppRevision", "结束拼接图片");
				}

				// If no ID produced any image, the file does not exist and the bitmap from the
				// last loop pass, possibly null, is returned.
				if (file.exists()) {
					revision_bmp = iAppRevisionUtil.getBitmapFromFile(file);
				}
			} else {
				errorMsg = "列表为空";
			}
		} else {
			errorMsg = "后台GETSIGNATURELIST数据获取为空";
		}

		return revision_bmp;

	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * 根据ID值拼接图片
	 * 
	 * @param id 签批ID
	 * @param msgServer 请求所用的消息服务
	 * @param revision_bmp 已拼接的图片，为null时直接保存新图片
	 * @param savePath 拼接结果的保存路径
	 * @return 是否成功
	 */
	protected boolean overlapByID(String id, MessageServer msgServer,
			Bitmap revision_bmp, String savePath) {
		// 当前ID值
		RevisionConfig.signatureId = id;
		try {
			// The ID travels in the static RevisionConfig.signatureId, not as an argument to
			// sendRequest.
			String option = "LOADSIGNATUREBYID";
			String data = msgServer.sendRequest(msgServer, option);
			if (iAppRevision.isDebug) {
				Log.i("iAppRevision", "data = " + data);
			}
			// "error" and "exception" are sentinel replies. Only "error" copies the server's
			// message into errorMsg.
			if (data.equals("error")) {
				errorMsg = msgServer.getErrorMsg();
				return false;
			} else if (data.equals("exception")) {
				return false;
			} else {
				// The reply is expected as {"LOADSIGNATUREBYID":[{...}]}, and only the first array
				// element is used. A missing key or malformed JSON throws and ends in the catch,
				// returning false.
				JSONObject jsonObject = new JSONObject(data);
				JSONArray jsonArray = jsonObject.getJSONArray(option);
				JSONObject jsonpet = jsonArray.getJSONObject(0);

				String fieldValue = jsonpet.getString("FIELDVALUE");
				// The value is discarded, but getString still throws if SCALE is absent, which
				// makes the ID fail.
				jsonpet.getString("SCALE");
				String fieldText = jsonpet.getString("FIELDTEXT");
				String dataTime = jsonpet.getString("DATETIME");
				String name = jsonpet.getString("USERNAME");
				
				if (iAppRevision.isDebug) {
					Log.i("iAppRevision", "fieldValue = " + fieldValue);
				}
				Bitmap bitmap = null;
				// FIELDVALUE takes precedence over FIELDTEXT. If both are empty, nothing is
				// written and the ID still counts as a success.
				if (!TextUtils.isEmpty(fieldValue)) {
					if (iAppRevision.isDebug) {
						Log.i("iAppRevision", "开始解码图片数据");
					}
					byte[] bytes = Base64Decoder.decode(fieldValue);
					InputStream inputStream = new ByteArrayInputStream(bytes);
					bitmap = BitmapFactory.decodeStream(inputStream);
					if (iAppRevision.isDebug) {
						Log.i("iAppRevision", "结束解码图片数据");
					}
					// Image data that BitmapFactory cannot decode is skipped, and true is still
					// returned.
					if(bitmap != null){
						iAppRevisionUtil.overlapBitmapToFile(savePath, bitmap);
					}
				} else if (!TextUtils.isEmpty(fieldText)) {
					if (iAppRevision.isDebug) {
						Log.v("iAppRevision", "fieldText:" + fieldText);
					}
					// The rendered stamp carries the user name and DATETIME joined by CRLF as its
					// second text.
					bitmap = StampRenderer.getInstance().renderTextBitmap(
							fieldText, fieldWidth, fieldHeight, fieldColor,
							fieldTextSize, fieldAlign,
							name + "\r\n" + dataTime, true);

					// With no earlier result, the text image is saved as a new PNG. Otherwise it
					// goes through overlapBitmapToFile like a decoded image.
					if (revision_bmp != null) {
						iAppRevisionUtil.overlapBitmapToFile(savePath, bitmap);
					} else {
						iAppRevisionUtil.saveBitmap2File(savePath, bitmap,
								Bitmap.CompressFormat.PNG, true);
					}
				}
			}
			return true;
		} catch (Exception e) {
			Log.e("iAppRevision", "overlapByID():" + e.toString());
			return false;
		}

	}

	/**
	 * 设置文字参数
	 * 
	 * @param field_width
	 * @param field_height
	 */
	public void setFieldTextInfo(int field_width, int field_height,
			int field_color, int field_textSize, Align field_align) {
		// There is no validation. The new values apply to every later text render in overlapByID.
		this.fieldWidth = field_width;
		this.fieldHeight = field_height;
		this.fieldColor = field_color;
		this.fieldTextSize = field_textSize;
		this.fieldAlign = field_align;

	}

	/**
	 * 设置文字时间参数
	 * 
	 * @param width
	 * @param height
	 * @param space
	 * @param color
	 * @param size
	 * @param align
	 */
	public void setFieldTextTimeInfo(int width, int height, int space,
			int color, int size, Align align) {
		// The call passes size before color, the reverse of this method's own parameter order.
		StampRenderer.getInstance().setTimeStyle(width, height, space, size,
				color, align);

	}

	/**
	 * 恢复预设值分隔符
	 * 
	 * @param breakflag
	 */
	public void resetBreakflag(String breakflag) {
		// Forwards to the shared StampRenderer, so the flag applies to every later render there,
		// including splitGroups callers.
		StampRenderer.getInstance().setBreakFlag(breakflag);
	}

}
