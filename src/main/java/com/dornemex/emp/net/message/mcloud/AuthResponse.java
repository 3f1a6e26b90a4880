/*
 * Decodes the authentication reply into one typed holder chosen by the response's error code and,
 * on success, writes several settings to AppPrefs. decodeBody switches on getErrorCode(). Code 0
 * fills CODE_SUCCESS from data and its params object, codes 2, 3, 5 and 7 each fill their own
 * holder, and codes 4 and 6 carry nothing. Only the holder for the matched code is created, so the
 * others stay null, and a code outside the switch leaves all of them null.
 */
package com.dornemex.emp.net.message.mcloud;

import com.melvenix.android.data.prefs.AppPrefs;
import com.dornemex.eas.eclite.support.net.Response;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthResponse extends Response {

	/**
	 * At most one of these five holders is non-null after decodeBody; callers read the one that
	 * matches getErrorCode().
	 */
	public CODE_SUCCESS code_success;
	public ERROR_VERSION_LIMIT error_version_limit;
	public ERROR_DEVICE_STATUS error_device_status;
	public ERROR_LICENCE error_licence;
	public ERROR_TOS error_tos;


	/**
	 * Each constant shares its name with a nested holder class; in the case labels of decodeBody
	 * the name means the int value.
	 */
	public static final int ERROR_VERSION_LIMIT = 2;

	public static final int ERROR_DEVICE_STATUS = 3;

	public static final int ERROR_USER_WHITE_LIST = 4;

	public static final int ERROR_LICENCE = 5;

	public static final int ERROR_BIND = 6;

	public static final int ERROR_TOS = 7;

	public static final int LICENCE_OPEN = 1;

	public static final int LICENCE_APPLY = 2;

	/**
	 * Filled only for code 0. The first nine fields are required keys in data, and the rest come
	 * from data.params, with the defaults given in decodeBody.
	 */
	public static class CODE_SUCCESS {
		public String welcome;
		public String url;
		public int security;
		public String customerName;
		public String authToken;
		public JSONObject params;
		public int appId;
		public String loginUser;
		public String instanceName;
		/// 自家企业微信开启邀请
		public String invitation;
		/// 企信开启 KDBosstalk
		public String bosstalkshow;
		public String funcSwitch;
		/// 默认隐藏注册用户手机号
		public String isDefaultHidePhone;
		public String isIntergrationMode;
		/// 是否开启邀请同事审核
		public String isInviteApprove;
		public String supportNotMobile;
		public String chatGroupApps;
		public String contactStyle;
		public String appTabType;

		/// 是否开启企业机构信息加载
		public int isNetworkOrgTreeInfo;
		// 附件附在具体应用页面上
		public String attachViewUrl;

		/// wps 打开方式
		public String wpsOpenMode;
		public String wpsApkUrl;
		/// 是否开启手势密码 0关闭
		public String openGesturePassword = "0";
		// 文件上传最大值
		public int fileUploadMaxSize;

		/// 是否开启长连接服务
		public String longConnEnable;
		public String isX5WebViewEnable;
		//自定义按钮APPId
		public String customButtonAppID;
		/// 是否开启群组对讲功能
		public String groupTalk = "0";
		// 是否开启短信发送
		public String sendSmsEnable;

		// 控制水印是否显示
		public String waterMarkVisibal = "0";
		//绘声绘影提供的参数
		public String agoraVendorid;
		public String agoraSignKey;
		public String importantAppID;
		/// 是否开启分享文件功能
		public String fileShareEnable;
		/// 应用中心URL
		public String appStoreUrl;
		/// 取消消息提醒时间
		public int canCancelMsgMin;
		/// 可下载的文件格式列表
		public String  appAllowedDownloadFileExt;
		/// 分享是否限制不允许手机端分享
		public String  limitMobileShare;
		// 是否显示人员总数
		public String isShowPersonCount;

		public String copyright;
		public String networkid;
		public String networkDomain;
		/// 工作台的默认显示页面
		public String workPageName;
		/// 主界面默认选择的Tab
		public int defaultPageIndex;
		/// 是否分类显示
		public String classifiedDisplay;
	}

	public static class ERROR_VERSION_LIMIT {
		public String newVersion;
	}

	public static class ERROR_DEVICE_STATUS implements Serializable{
		public String desc;
		/**
		 * Instructions keep the server's order; the list starts empty, so an empty array still
		 * gives a usable list.
		 */
		public List<Instruction> instructions = new LinkedList<Instruction>();
	}

	/**
	 * code holds the raw value sent by the server; DATA_ERASE and KICK_OUT name two of those
	 * values.
	 */
	public static class Instruction {
		public final static int DATA_ERASE = 1;
		public final static int KICK_OUT = 2;

		public int code;
		public String desc;

		public Instruction(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}
	}

	public static class ERROR_LICENCE {
		public String loginUser;
		public int licencePolicy;
		public String url;
		public String opToken;
		public String authTime;
	}

	public static class ERROR_TOS {
		public int signed;
	}

	@Override
	protected void decodeBody(JSONObject bodyJSON) throws Exception {
		// With data missing or null nothing is decoded and every holder stays null. The switch
		// relies on getErrorCode() already holding the reply's code when decodeBody runs.
		if (!bodyJSON.isNull("data")) {
			JSONObject data = bodyJSON.getJSONObject("data");
			switch (getErrorCode()) {
			case 0:
				// The getString, getInt and getJSONObject reads below throw JSONException when a
				// key is absent, which aborts the decode with code_success partly filled.
				code_success = new CODE_SUCCESS();
				code_success.welcome = data.getString("welcome");
				code_success.url = data.getString("url");
				code_success.security = data.getInt("security");
				code_success.customerName = data.getString("customerName");
				code_success.authToken = data.getString("authToken");
				code_success.params = data.getJSONObject("params");
				code_success.appId = data.getInt("appId");
				code_success.loginUser = data.getString("loginUser");
				code_success.instanceName = data.getString("instanceName");
				// inv starts as 2 and is copied to code_success.invitation only at the end, after
				// the AppPrefs updates.
				String inv = "2";
				JSONObject params = data.getJSONObject("params");
				if (params != null) {
					inv = Response.getString(params, "invitation");
					code_success.bosstalkshow = Response.getString(params, "bosstalkshow");
					code_success.funcSwitch = Response.getString(params, "funcswitch");
					// optString and optInt return the given default when a key is missing; calls
					// without a default give an empty string or 0, so these fields always get a
					// value.
					code_success.isDefaultHidePhone = params.optString("isDefaultHidePhone","0");
					code_success.isIntergrationMode = params.optString("isIntergrationMode","0");
					code_success.isInviteApprove = params.optString("isInviteApprove","0");
					code_success.supportNotMobile = params.optString("supportNotMobile","0");
					// chatGroupApps stays null unless the key exists, unlike the neighbouring
					// fields, which fall back to an empty string.
					if(params.has("chatGroupAPP")){
						code_success.chatGroupApps = params.optString("chatGroupAPP");
					}
					code_success.contactStyle = params.optString("contactStyle");
					code_success.appTabType = params.optString("appTabType","1");
					code_success.isNetworkOrgTreeInfo = params.optInt("isNetworkOrgTreeInfo",1);//是否开启沟通录中的机构树功能，默认开启
					code_success.attachViewUrl=params.optString("attachViewUrl");
					code_success.wpsOpenMode = params.optString("wpsOpenMode","0");
					code_success.openGesturePassword=params.optString("openGesturePassword", "0");
					code_success.waterMarkVisibal=params.optString("openWaterMark", "0");//默认为0
					code_success.canCancelMsgMin = params.optInt("canCancelMsgMin", -1);//取消信息提醒时间
					code_success.appAllowedDownloadFileExt= params.optString("appAllowedDownloadFileExt");//可下载的文件格式列表
					code_success.limitMobileShare = params.optString("limitMobileShare");//分享是否限制不允许手机端分享
					code_success.wpsApkUrl = params.optString("wpsApkUrl");//wps apk下载url
					code_success.longConnEnable = params.optString("longConnEnable", "0");//长连接服务开关
					code_success.isX5WebViewEnable = params.optString("isX5WebViewEnable", "1");//是否开启x5的webview
					code_success.customButtonAppID = params.optString("CustomButtonAppID", "");//自定义按钮APPId
					code_success.groupTalk = params.optString("groupTalk", "0");
					code_success.sendSmsEnable = params.optString("sendSmsEnable", "0");//短信开关
					code_success.agoraVendorid = params.optString("vendorid", "");
					code_success.agoraSignKey = params.optString("signkey", "");
					code_success.importantAppID = params.optString("importantAppID");
					code_success.fileShareEnable = params.optString("fileShareEnable", "0");
					code_success.appStoreUrl = params.optString("appstoreurl");
					code_success.fileUploadMaxSize = params.optInt("fileUploadMaxSize");					
					code_success.isShowPersonCount= params.optString("isShowPersonCount", "0");//是否显示人员总数
					code_success.copyright= params.optString("copyright");
					code_success.networkid= params.optString("networkid");
					code_success.networkDomain= params.optString("networkDomain");
					code_success.workPageName = params.optString("workPageName");
					code_success.defaultPageIndex = params.optInt("defaultPageIndex",2);
					code_success.classifiedDisplay = params.optString("ClassifiedDisplay");
				}

				// Gesture password is on for any value other than 0; the org tree flag is on only
				// for exactly 1, which is also its default.
				AppPrefs.setIsopenGesturePassword(!code_success.openGesturePassword.equals("0"));
				AppPrefs.setIsNetworkOrgTreeInfo(code_success.isNetworkOrgTreeInfo==1?true:false);

				//水印这块的处理
				if(code_success.waterMarkVisibal.length()==1){
					code_success.waterMarkVisibal += "00";
				}
				AppPrefs.setWaterMarkVisibal(code_success.waterMarkVisibal);
				// fileUploadMaxSize falls back to 0 when absent, and that 0 is what reaches
				// AppPrefs.
				AppPrefs.setFileUploadMaxSize(code_success.fileUploadMaxSize);
				code_success.invitation = inv;
				break;
			case ERROR_VERSION_LIMIT:
				error_version_limit = new ERROR_VERSION_LIMIT();
				error_version_limit.newVersion = data.getString("newVersion");
				break;
			case ERROR_DEVICE_STATUS:
				error_device_status = new ERROR_DEVICE_STATUS();
				error_device_status.desc = data.getString("desc");
				// instructions is required, and each entry needs both code and desc; a missing key
				// stops decoding partway through the list.
				JSONArray arr = data.getJSONArray("instructions");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject ins = arr.getJSONObject(i);
					error_device_status.instructions.add(new Instruction(ins
							.getInt("code"), ins.getString("desc")));
				}
				break;
			// Codes 4 and 6 are recognised but carry no data to keep.
			case ERROR_USER_WHITE_LIST:
				break;
			case ERROR_LICENCE:
				error_licence = new ERROR_LICENCE();
				error_licence.url = data.getString("url");
				error_licence.loginUser = data.getString("loginUser");
				// authTime and opToken are optional and stay null when absent; url, loginUser and
				// licencePolicy are required.
				if(data.has("authTime")){
					error_licence.authTime = data.getString("authTime");
				}
				if(data.has("opToken")){
					error_licence.opToken = data.getString("opToken");
				}
				error_licence.licencePolicy = data.getInt("licencePolicy");
				break;
			case ERROR_BIND:
				break;
			case ERROR_TOS:
				error_tos = new ERROR_TOS();
				error_tos.signed = data.getInt("signed");
				break;
				
			}

		}
	}
	

}
