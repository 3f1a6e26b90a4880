/*
 * Client for a signature server reached over HTTP POST: it checks connectivity, verifies a
 * password (optionally with the device's ANDROID_ID), downloads the stamp images tied to a key or
 * user code, and posts a sign log entry. Each request fills an iMsgServer with named fields and
 * writes the bytes from MsgVariant() as the body. Password and stamp calls then feed the reply
 * bytes back through MsgVariant(byte[]) to read named fields. Failures are never thrown: every
 * request method first clears the static errorType and errorMsg and then sets them, so
 * getErrorType and getErrorMsg describe only the latest call.
 */
package com.almetix.signatureserver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SignatureServer {
	public static final String TAG = "SignatureServer";
	/** 出现异常 */
	public static final int ERROR_SERVER_RUN_EXCEPTIONALLY = 100;
	/**
	 * Set when the connection attempt throws ConnectException.
	 */
	public static final int ERROR_SERVER_CONNECT_FAILED = 101;
	/**
	 * Set for any other exception during a request, such as a bad URL, a timeout, an HTTP error
	 * status or a malformed stamp record.
	 */
	public static final int ERROR_SERVER_CLIENT_EXCEPTION_OCCURRED = 102;
	
	/**
	 * These select which request field carries the identifier: USERCODE for TYPE_USERCODE, and
	 * KEYSN (VIRTUALKEYNUMBER when loading stamps) for TYPE_KEYSN.
	 */
	private static final int TYPE_USERCODE = 0;
	private static final int TYPE_KEYSN = 1;

	private static String errorMsg;
	/**
	 * -1 means no error since the last clearErrorMsg. errorMsg is filled only for server-reported
	 * errors (code 100).
	 */
	private static int errorType = -1;

	/**
	 * Set by verifyPasswordAndDeviceSN just before the device-checking request reads it through
	 * getIMEI.
	 */
	private static Context mContext;

	public static String getErrorMsg() {
		return errorMsg;
	}

	public static int getErrorType() {
		return errorType;
	}

	private static void clearErrorMsg() {
		errorType = -1;
		errorMsg = null;
	}

	public static boolean checkNetConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns true as soon as any network reports CONNECTED; a missing service or an empty
		// list gives false.
		if (connectivityManager != null) {
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * * 保存签章日志信息
	 * 
	 * @param keySN
	 *            ： 传入签章信息中获取的KeyUID
	 * @param boradURL
	 *            ： 服务端地址
	 * @param companyName
	 *            ： KEYNAME
	 * @param signSN
	 *            ： 印章编号
	 * @param userName
	 *            ： KEYHOLDER
	 * @return
	 */
	public static boolean saveLog(String keySN, String boradURL,
			String companyName, String signSN, String userName) {
		Log.d(TAG, "saveLog");
		boolean ok;
		iMsgServer iMsg = new iMsgServer();
		clearErrorMsg();
		try {
			URL url = new URL(boradURL);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			// POST with 10-second connect and read timeouts, the same settings each request in
			// this class uses.
			httpConn.setRequestMethod("POST");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);
			httpConn.connect();

			OutputStream out = httpConn.getOutputStream();
			// DBSTEP, OPTION, LOGTYPE and LOGSORT are fixed for every log entry; the caller's
			// values fill the key, holder and signature fields.
			iMsg.SetMsgByName("DBSTEP", new String("DBSTEP".getBytes(), "UTF-8"));
			iMsg.SetMsgByName("OPTION", "SAVELOG");
			iMsg.SetMsgByName("LOGTYPE", "00");
			iMsg.SetMsgByName("LOGSORT", "23");
			iMsg.SetMsgByName("KEYSN", keySN);
			iMsg.SetMsgByName("KEYNAME", companyName);
			iMsg.SetMsgByName("KEYHOLDER", userName);
			iMsg.SetMsgByName("SIGNSN", signSN);
			byte[] databytes = iMsg.MsgVariant();
			out.write(databytes);
			out.flush();
			out.close();
			Log.d(TAG, "saveLog() Data transfer start!");
			// The reply body is never read. Requesting the input stream waits for the reply and
			// throws on an HTTP error status, so true only means the server answered without
			// error.
			httpConn.getInputStream();
			Log.d(TAG, "saveLog() Data transfer complete!");
			ok = true;
		} catch (ConnectException e) {
			errorType = ERROR_SERVER_CONNECT_FAILED;
			ok = false;
		} catch (Exception e) {
			errorType = ERROR_SERVER_CLIENT_EXCEPTION_OCCURRED;
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * get the id of device
	 * @param context
	 * @return
	 */
	private static String getIMEI(Context context) {
		// Returns Settings.Secure.ANDROID_ID, not a telephony IMEI, and writes it to the log.
		String ANDROID_ID = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d(TAG, "androidId = " + ANDROID_ID);
		return ANDROID_ID;
	}

	/**
	 * 效验密码是否正确
	 * 
	 * @param keySN
	 *            ：用户令牌的KEYSN。
	 * @param password
	 *            ：用户登录密码。
	 * @param boradURL
	 *            ：服务端电子印章签章地址。
	 * @return
	 */
	public static boolean verifyPassword(String keySN, String password,
			String boradURL) {
		// The literal 1 equals TYPE_KEYSN, so the identifier goes out as KEYSN with no device
		// check.
		return verifyPassword(keySN, password, boradURL, false,1);
	}

	/**
	 * 效验密码及设备号是否正确
	 * 
	 * @param context
	 * @param keySN
	 *            ：用户令牌的KEYSN。
	 * @param password
	 *            ：用户登录密码。
	 * @param boradURL
	 *            ：服务端电子印章签章地址。
	 * 
	 * @return
	 */
	public static boolean verifyPasswordAndDeviceSN(Context context,
			String keySN, String password, String boradURL) {
		mContext = context;
		return verifyPassword(keySN, password, boradURL, true,TYPE_KEYSN);
	}

	public static boolean verifyPasswordWithUserCode(String usercode,
			String password, String url) {
		return verifyPassword(usercode,password,url,false,TYPE_USERCODE); 
	}

	private static boolean verifyPassword(String keySN, String password,
			String boradURL, boolean isVerifyDeviceSN, int type) {
		Log.d(TAG, "verifyPassword");
		boolean ok;
		iMsgServer iMsg = new iMsgServer();
		clearErrorMsg();
		try {
			URL url = new URL(boradURL);
			HttpURLConnection httpConn = (HttpURLConnection) url
					.openConnection();
			httpConn.setRequestMethod("POST");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);
			httpConn.connect();

			OutputStream out = httpConn.getOutputStream();
			iMsg.SetMsgByName("DBSTEP", new String("DBSTEP".getBytes(), "UTF-8"));
			iMsg.SetMsgByName("OPTION", "COMPAREPASSWORD");
			// A type other than the two constants sends no identifier field at all.
			if (type == TYPE_KEYSN) {
				iMsg.SetMsgByName("KEYSN", keySN);
			} else if (type == TYPE_USERCODE) {
				iMsg.SetMsgByName("USERCODE", keySN);
			}
			iMsg.SetMsgByName("PASSWORD", password);
			// The device check adds the ANDROID_ID from mContext under devicesn, together with a
			// fixed idtype value.
			if (isVerifyDeviceSN) {
				iMsg.SetMsgByName("devicesn", getIMEI(mContext));
				iMsg.SetMsgByName("idtype", "deviceSN");
			}
			byte[] databytes = iMsg.MsgVariant();
			out.write(databytes);
			out.flush();
			out.close();
			Log.d(TAG, "Data transfer start!");
			InputStream inputStream = httpConn.getInputStream();
			Log.d(TAG, "Data transfer complete!");
			byte[] packData = readStream(inputStream);
			// The same iMsgServer is reused for the reply after MsgTextClear and MsgErrorClear.
			iMsg.MsgTextClear();
			iMsg.MsgErrorClear();
			iMsg.MsgVariant(packData);
			// An empty MsgError means the server handled the request; then only KEYSTATUS "01"
			// counts as success. Any other status returns false with errorType left at -1, which
			// tells a rejected password apart from a failure.
			if (iMsg.MsgError().equals("")) {
				String keyStatus = iMsg.GetMsgByName("KEYSTATUS");
				if ("01".equals(keyStatus)) {
					ok = true;
				} else {
					ok = false;
				}
			} else {
				Log.d(TAG, "verifyPassword error！");
				errorType = ERROR_SERVER_RUN_EXCEPTIONALLY;
				errorMsg = iMsg.getError();
				ok = false;
			}

		} catch (ConnectException e) {
			errorType = ERROR_SERVER_CONNECT_FAILED;
			ok = false;
		} catch (Exception e) {
			errorType = ERROR_SERVER_CLIENT_EXCEPTION_OCCURRED;
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

	/**
	 * 获取印章
	 * 
	 * @param keySN
	 *            ：用户令牌的keySN
	 * @param boradURL
	 *            ：服务端电子印章签章地址。
	 * @return 印章信息列表
	 */
	public static List<SignatureInfo> loadStamp(String keySN, String boradURL) {
		return loadStamp(keySN, boradURL, TYPE_KEYSN);
	}

	public static List<SignatureInfo> loadStampWithUserCode(String usercode,
			String boradURL) {
		return loadStamp(usercode, boradURL, TYPE_USERCODE);
	}

	/**
	 * 获取印章
	 * 
	 * @param keySN
	 *            ：用户令牌的keySN 或 用户编码
	 * @param boradURL
	 *            ：服务端电子印章签章地址。
	 * @param type
	 *            ：TYPE_KEYSN 或 TYPE_USERCODE
	 * @return 印章信息列表
	 */
	private static List<SignatureInfo> loadStamp(String keySN, String boradURL,
			int type) {
		Log.d(TAG, "loadStamp");
		// This list is returned even on failure, so an empty result can mean no stamps or an
		// error; getErrorType tells them apart.
		List<SignatureInfo> signatures = new ArrayList<SignatureInfo>();
		HttpURLConnection httpConn;
		iMsgServer iMsg = new iMsgServer();
		String signStr = "";
		clearErrorMsg();
		try {
			URL url = new URL(boradURL);
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("POST");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setConnectTimeout(10000);
			httpConn.setReadTimeout(10000);
			httpConn.connect();
			OutputStream out = httpConn.getOutputStream();

			iMsg.SetMsgByName("DBSTEP", new String("DBSTEP".getBytes(), "UTF-8"));

			iMsg.SetMsgByName("OPTION", "GETNETFILESIGNATURES");
			if (type == TYPE_KEYSN) {
				iMsg.SetMsgByName("VIRTUALKEYNUMBER", keySN);
			} else if (type == TYPE_USERCODE) {
				iMsg.SetMsgByName("USERCODE", keySN);
			}
			byte[] databytes = iMsg.MsgVariant();

			out.write(databytes);
			out.flush();
			out.close();
			InputStream inputStream = httpConn.getInputStream();
			byte[] packData = readStream(inputStream);

			iMsg.MsgTextClear();
			iMsg.MsgErrorClear();

			iMsg.MsgVariant(packData);
			Log.d(TAG, "loadStamp server return packData");

			String error = iMsg.MsgError();

			if (error.equals("")) {
				// haveKey decides where the Base64 table sits in each record, and USERINFO
				// supplies the user name. Without USERINFO no stamps are returned even when
				// NETFILESIGNATURES is present.
				String haveKey = iMsg.GetMsgByName("haveKey");
				String userinfo = iMsg.GetMsgByName("USERINFO");
				if (!TextUtils.isEmpty(userinfo)) {
					signStr = iMsg.GetMsgByName("NETFILESIGNATURES");
					if (!TextUtils.isEmpty(signStr)) {
						// Records are separated by ';' and each becomes one SignatureInfo. An
						// exception while analyzing a record stops there, leaving errorType 102
						// and returning the records already added.
						String[] signDatas = signStr.split(";");
						for (String signdata : signDatas) {
							signatures.add(analyze(signdata, haveKey, userinfo));
						}
					}
				}
				Log.d(TAG, "loadStamp getStamp success");
			} else {
				errorType = ERROR_SERVER_RUN_EXCEPTIONALLY;
				errorMsg = iMsg.getError();
			}
		} catch (ConnectException e) {
			errorType = ERROR_SERVER_CONNECT_FAILED;
		} catch (Exception e) {
			errorType = ERROR_SERVER_CLIENT_EXCEPTION_OCCURRED;
			Log.v(TAG, "ex = " + e.getMessage());
			e.printStackTrace();
		}
		Log.d(TAG, "loadStamp 111");

		return signatures;
	}

	private static SignatureInfo analyze(String signData, String haveKey,
			String userInfo) {
		SignatureInfo info = new SignatureInfo();
		String signDataStr = null, tableBase64 = null;
		Log.d(TAG, "signData = " + signData);
		if (!TextUtils.isEmpty(signData)) {
			// Fields are comma-separated: field 0 is the stamp number, fields 1 and 2 are joined
			// as the file name, and field 5 holds the table and image text; fields 3 and 4 are not
			// read.
			String[] tmp = signData.split(",");
			info.setSignSN(tmp[0]);
			info.setFileName(tmp[1] + tmp[2]);
			// 第6段由65位Base64编码表和图片数据组成，haveKey不为1时前面另有32位
			if ("1".equals(haveKey)) {
				tableBase64 = tmp[5].substring(0, 65);
				signDataStr = tmp[5].substring(65);
			} else {
				// substring(32, 97) is 65 characters, the same table length decode uses.
				tableBase64 = tmp[5].substring(32, 97);
				signDataStr = tmp[5].substring(97);
			}
		}

		// A null or empty table would make decode fall back to its default 65-character table.
		byte[] imgData = decode(signDataStr, "UTF-8", tableBase64);
		info.setSignData(imgData);
		// The user name is the second comma-separated field of USERINFO, shared by every stamp in
		// the reply.
		info.setUserName(userInfo.split(",")[1]);
		return info;
	}

	/**
	 * 解码数据(用于解析服务器签章返回来的base64格式数据)
	 * 
	 * @param strValue
	 *            ：加密的数据
	 * @param encode
	 *            ：编码格式。默认：”UTF-8“。(一般不用传)
	 * @param strTableBase64
	 *            ： Base64编码表 。 默认：”ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=“
	 *            。（一般不用传）
	 * @return
	 */
	private static byte[] decode(String strValue, String encode,
			String strTableBase64) {
		// Decodes Base64-style text through a caller-chosen alphabet, where table index 64 is the
		// padding value.
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] d = new byte[4];
		int n, m, count = 0;
		byte[] x = null;
		if (strTableBase64 == null || "".equalsIgnoreCase(strTableBase64)) {
			strTableBase64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
		}
		try {
			try {
				x = strValue.getBytes(encode);
			} catch (UnsupportedEncodingException e) {
			}
			while (count < x.length) {
				// Each pass consumes four characters. Positions past the end count as padding 64,
				// and characters missing from the table become 65. Because 65 masks to 1 in every
				// shift below, an unknown character decodes as the table's second entry.
				for (n = 0; n <= 3; n++) {
					if (count >= x.length) {
						d[n] = 64;
					} else {
						m = strTableBase64.indexOf(x[count]);
						if (m < 0)
							m = 65;
						d[n] = (byte) m;
					}
					count++;
				}
				// The four 6-bit values are repacked into up to three bytes: the second is written
				// only if d[2] is not padding, and the third only if d[3] is not. With the default
				// table the group T, W, E, = gives 19, 22, 4, 64, producing (19<<2)+(16>>4) = 77
				// and ((22&15)<<4)+(4>>2) = 97, with no third byte.
				o.write((byte) (((d[0] & 0x3F) << 2) + ((d[1] & 0x30) >> 4)));
				if (d[2] != 64) {
					o.write((byte) (((d[1] & 0x0F) << 4) + ((d[2] & 0x3c) >> 2)));
					if (d[3] != 64)
						o.write((byte) (((d[2] & 0x03) << 6) + (d[3] & 0x3f)));
				}
			}
		} catch (StringIndexOutOfBoundsException ignored) {
		}
		// d is reused to hold the decoded bytes that are returned.
		if (o != null) {
			d = o.toByteArray();
			try {
				o.close();
			} catch (IOException e) {
			}
		}
		return d;
	}

	private static byte[] readStream(InputStream inputStream) throws IOException {
		// Reads in 1 KB chunks until end of stream, then closes the stream; the whole reply is
		// held in memory.
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while (true) {
			int len = inputStream.read(buffer);
			if (len == -1) {
				break;
			}
			outStream.write(buffer, 0, len);
		}
		inputStream.read(buffer);
		inputStream.close();
		return outStream.toByteArray();
	}

}
