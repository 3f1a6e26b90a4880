/*
 * Loads signatures in the standard format. A SIGNATUREINFO request lists fields with their users,
 * then one LOADSIGNATURE request per field returns a Base64 Properties blob. In that blob,
 * UserList names the users and each user key holds image data. loadRevision makes the first
 * request, parseFieldMap splits its reply and issues the per-field requests, and buildFieldEntity
 * turns each blob into a FieldEntity of per-user bitmaps. recordId, url and fieldUser are set on
 * the static RevisionConfig before each request rather than passed as arguments. Document listing,
 * result checks and record parsing are delegated to iAppRevisionCommon.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.almetix.iapprevision.RevisionEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 读取公版类
 * 
 */
public class iAppRevisionStandardCommon {

	/**
	 * Created on the first getInstance call, so errorMsg outlives a single load.
	 */
	private static iAppRevisionStandardCommon instance;

	/**
	 * Set only when the SIGNATUREINFO check fails and never cleared on success, so it may still
	 * hold an earlier failure.
	 */
	private String errorMsg;

	public static iAppRevisionStandardCommon getInstance() {
		if (instance == null) {
			instance = new iAppRevisionStandardCommon();
		}
		return instance;
	}

	private iAppRevisionStandardCommon() {

	}

	/**
	 * 获取文档列表
	 * 
	 * @param url
	 *            URL(iWebRevision地址)
	 * @return List<String> 文档列表
	 */
	public List<String> loadDocList(String url) {
		return iAppRevisionCommon.getInstance().fetchDocList(url);
	}

	/**
	 * 读取签批（公版）
	 * 
	 * @param url
	 *            URL (iWebRevision地址)
	 * @param recordId
	 *            当前RECORD ID值
	 * @param current_userName
	 *            当前签批用户
	 * @return Map《String,FieldEntity》 ：FIELDNAME 键； NULL 表示后台没有数据或获取异常
	 */
	public Map<String, FieldEntity> loadRevision(String url, String recordId, String current_userName) {
		RevisionConfig.recordId = recordId;
		RevisionConfig.url = url;
		String recordValue = "";
		try {
			MessageServer msgServer = new MessageServer(MessageServer.MODE_READ);
			// On an exception, recordValue stays "" and is judged by checkResult like any other
			// reply.
			recordValue = msgServer.sendRequest(msgServer, "SIGNATUREINFO");
		} catch (Exception e) {
			Log.e("iAppRevision", "getSignListByRecordId():" + e.toString());
		}
		if (iAppRevision.isDebug) {
			Log.d("iAppRevision", "SIGNATUREINFO 返回的数据：" + recordValue);
		}
		Map<String, FieldEntity> map = null;
		// A failed check returns null. A passing check with no field that loads successfully
		// returns an empty map.
		if (iAppRevisionCommon.getInstance().checkResult(recordValue)) {
			map = this.parseFieldMap(recordId, current_userName, recordValue);
		} else {
			this.errorMsg = recordValue;
		}
		return map;
	}

	/**
	 * 根据SIGNATUREINFO的信息解析
	 * 
	 * @param recordId
	 *            当前RECORDID
	 * @param current_userName
	 *            当前用户
	 * @param recordIdValue
	 *            传入的signatureInfo字符串
	 * @return Map<String,FieldEntity> 区域字段编号键值
	 */
	private Map<String, FieldEntity> parseFieldMap(String recordId, String current_userName, String recordIdValue) {
		// 存储签批值的MAP， 键FieldName(签批区域)
		int valueBranchCount = 2;
		// Each group is split on commas into a field name and a user name, so "Sign1,userA"
		// requests field Sign1 with fieldUser userA.
		List<String> list = StampRenderer.getInstance().splitGroups(recordIdValue, valueBranchCount, "\r\n");
		Map<String, FieldEntity> field_valueMap = new HashMap<String, FieldEntity>();
		for (int i = 0; i < list.size(); i++) {
			String[] field_arr = list.get(i).split(",");
			String fieldName = "";
			// Missing parts default to "", so a group without a comma is requested with an empty
			// user.
			if (field_arr.length > 0) {
				fieldName = field_arr[0];
			}
			String userName = "";
			if (field_arr.length > 1) {
				userName = field_arr[1];
			}

			RevisionConfig.recordId = recordId;
			RevisionConfig.fieldUser = userName;

			String docRevisonData = "";
			try {
				MessageServer msgServer = new MessageServer(MessageServer.MODE_READ);
				msgServer.setFieldName(fieldName);
				docRevisonData = msgServer.sendRequest(msgServer, "LOADSIGNATURE");
			} catch (Exception e) {
				Log.e("iAppRevision", "loadSignature():" + e.toString());
			}
			if (iAppRevision.isDebug) {
				Log.d("iAppRevision", "LOADSIGNATURE 获取到的数据 = " + docRevisonData);
			}
			// Fields whose LOADSIGNATURE reply fails the check are left out of the map. A repeated
			// field name overwrites the earlier entry.
			if (iAppRevisionCommon.getInstance().checkResult(docRevisonData)) {
				FieldEntity fieldEntity = this.buildFieldEntity(fieldName, docRevisonData, current_userName);
				field_valueMap.put(fieldName, fieldEntity);
			} else {
				if (iAppRevision.isDebug) {
					Log.e("iAppRevision", iAppRevision.ERROR_CODE + ",区域" + fieldName + "数据未能正常获取");
				}
			}
		}
		return field_valueMap;

	}

	private FieldEntity buildFieldEntity(String fieldName, String docRevisonData, String current_user) {
		List<RevisionEntity> listByView = null;
		Properties props = null;
		// 读取后台返回的字节流
		byte[] value = Base64Decoder.decode(docRevisonData, "GBK", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=");
		// 构建二进制读取流
		InputStream is = new ByteArrayInputStream(value);
		// props is created before load, so it is never null below even if loading fails partway.
		try {
			props = new Properties();// 构建Properties
			// Properties.load reads the bytes as ISO-8859-1, so GBK text arrives as one char per
			// byte and is converted back before use.
			props.load(is);// 加载二进制配置文件
		} catch (IOException e) {
			Log.e("iAppRevision", "Properties load error:" + e.toString());
		}

		// 当前用户不在"UserList"中时isNewUser为true
		boolean isNewUser = true;
		String userList = "";// 用户名列表
		// UserList不为空时解析各用户的签批图片，否则listByView为null
		if (props != null) {
			// A missing UserList gives null, which TextUtils.isEmpty treats as empty, leaving
			// listByView null and isNewUser true.
			userList = props.getProperty("UserList");
			if (!TextUtils.isEmpty(userList)) {

				listByView = new ArrayList<RevisionEntity>();
				String[] values = userList.split(",");// 按逗号拆分用户
				for (int k = 0; k < values.length; k++) {
					// Empty entries, as in "a,,b", are skipped. Trailing empty entries are already
					// dropped by split.
					if (!values[k].equals("")) {
						String myUser = "";
						try {
							// Re-encoding with ISO8859-1 recovers the raw bytes, which are then
							// read as GBK to give the readable name. The raw form is still used as
							// the property key below.
							myUser = new String(values[k].getBytes("ISO8859-1"), "gbk");
							Log.i("iAppRevision", "" + current_user + ":User:" + myUser);
							// One matching entry is enough to mark the current user as already
							// present in this field.
							if (myUser.equals(current_user)) {
								isNewUser = false;
							}
						} catch (UnsupportedEncodingException e) {
							Log.e("iAppRevision", "" + e.toString());
						}
						// 对图片byte[]进行解码到bitmap
						MessageServer msgServer = new MessageServer(MessageServer.MODE_READ);
						// The lookup uses the raw key, matching how Properties stored it.
						// BitmapFactory returns null for undecodable data, so an entity may hold a
						// null bitmap.
						byte[] imageBytes = msgServer.decodeImageData(props.getProperty(values[k]));
						InputStream inputStream = new ByteArrayInputStream(imageBytes);
						Bitmap decode_bitmap = BitmapFactory.decodeStream(inputStream);
						Log.d("tbz", "decode_bitmap = " + decode_bitmap);
						// 进行手写板笔迹数据封装
						RevisionEntity revisionEntity = new RevisionEntity(myUser, decode_bitmap);
						// 存储手写笔迹数据
						listByView.add(revisionEntity);
					}
				}
			}
		}
		// 根据用户名，源二进制配置文件,手写板笔迹数据封装数据生成数据封装对象保存

		return new FieldEntity(fieldName, userList, isNewUser, listByView, props);
	}

	/**
	 * 单独为公版类解析数据信息
	 * 
	 * @param webRevision
	 *            LOADSIGNATURE 后台返回的数据
	 * @param fieldName
	 *            区域名称
	 * @param current_userName
	 *            当前用户名
	 * @return List<RevisionEntity> 封装的图片与用户名一一对应
	 */
	public List<RevisionEntity> loadBitmapFromiWebRevision(String fieldName, String webRevision, String current_userName) {
		// For callers that already have LOADSIGNATURE data. Only the bitmap list is returned, and
		// the user-list and new-user results are dropped.
		FieldEntity fieldEntity = buildFieldEntity(fieldName, webRevision, current_userName);
		List<RevisionEntity> list = fieldEntity.getRevisionList();
		return list;
	}

	public RecordEntity getRecordEntity(String recordData) {
		// Delegates parsing to the shared iAppRevisionCommon instance.
		return iAppRevisionCommon.getInstance().parseRecord(recordData);
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
