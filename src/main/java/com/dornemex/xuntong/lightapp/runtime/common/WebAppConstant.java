/*
 * Holds the shared constants of the light-app runtime: the local hybrid directory, resource path
 * names, the JavaScript format strings used to call back into the page and raise events in it, and
 * a lazily built map from protocol URLs to the Activity that opens them.
 */
package com.dornemex.xuntong.lightapp.runtime.common;

import android.app.Activity;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.AndroidUtils;
import com.dornemex.xuntong.lightapp.runtime.common.activity.WorkTableActivity;

import java.util.HashMap;
import java.util.Map;

public class WebAppConstant {
	

	public final static String HYBRID_PATH="HybridApp";
	/**
	 * Evaluated once, when the class is first loaded, from the application context.
	 */
	public static String HYBRIDAPP_DIR=ImageLoaderUtils.getLocalFile(AndroidUtils.appCtx(), HYBRID_PATH).getAbsolutePath();
	/**
	 * 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int.
	 */
	public static final int CACHE_SIZE = 500 * 1024 * 1024; // 缓存大小
	public static String VIRTUAL_PATH_CLOUDOFFICE = "cloud-office";//资源zip包中的路径
	
	public static String VIRTUAL_PATH_MYAPP = "myapp";//资源zip包中的路径

	// 前缀为scheme://host:port/path?query#fragment
	
	// 微应用协议
	public final static String JS_BRIDGE_PROTOCOL_SCHEMA = "cloudhub";
	//工作台协议
	public final static String WORK_TABLE =  "cloudhub://workTable";
	
	public final static String SCHEMA="xuntong:";
	/**
	 * Like the callback and trigger formats after it, each %s is inserted unquoted, so callers
	 * must pass ready JavaScript literals such as a quoted id or a JSON object. Only the event
	 * name in the trigger format is wrapped in quotes by the format itself.
	 */
	public static String CALLBACK_JS_FORMAT_XUNTONG = "javascript:XuntongJSBridge.handleMessageFromXT(%s,%s);";
	
	// jsBridge回调，替换发送到H5
	public static final String CALLBACK_JS_FORMAT = "javascript:CloudHubJSBridge.callback(%s,%s);";
	// 多播事件，第一个%s为eventName，第二个%s为JSON数据
	public static String TRIGGER_EVENT_JS_FORMAT = "javascript:CloudHubJSBridge.trigger('%s',%s);";
	public static String TRIGGER_APPEAR = "appear";	//显示微应用
	public static String TRIGGER_DISAPPEAR = "disappear";
	public static String TRIGGER_ANIMATIONREADY = "animationReady";	//展示动画完成
	public static String TRIGGER_ANIMATIONSTART = "animationStart";	//展示动画开始
	public static String TRIGGER_APPBACK = "appBack";	//返回该微应用栈顶
	public static String TRIGGER_CARDUPDATE = "cardUpdate";
	
	
	/**
	 * Created on the first getProtocolToActivity call. The same map object is returned every time,
	 * so entries one caller adds are seen by all later callers.
	 */
	private static Map<String, Class<? extends Activity>> protocolToActivity = null;
	public static Map<String, Class<? extends Activity>> getProtocolToActivity() {
		if(protocolToActivity == null) {
			protocolToActivity = new HashMap<String, Class<? extends Activity>>();
            protocolToActivity.put(WORK_TABLE,WorkTableActivity.class);
		}
		return protocolToActivity;
	}
}
