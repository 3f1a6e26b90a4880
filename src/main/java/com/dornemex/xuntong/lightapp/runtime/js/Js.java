package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;

import org.json.JSONException;

/**
 * Each method here is called by name through reflection in ProcessUrlUtil.process. That lookup
 * finds a public method whose name equals request.getMethod() and whose parameters are exactly
 * (LightAppNativeRequest, LightAppNativeResponse). The method name is therefore the name a page
 * uses. Renaming a method, or changing its parameters, changes what a page can call. A name that
 * is not found makes process throw NoSuchMethodException. selectPicFileAndLocalFile takes no
 * arguments, so that lookup can never match it. A JSONException from getPersonInfo or
 * getNetworkType, or any other exception thrown by an implementation, reaches the caller of
 * process wrapped in InvocationTargetException. process itself sends nothing back to the page; the
 * reply goes out through ProcessUrlUtil.AsynloadResult, keyed by the request's callback id.
 */
public interface Js {

	/**
	 * 调用服务端接口
	 * 
	 * @param request
	 * @param response
	 */
	void request(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 通用路由
	 * 
	 * @param request
	 * @param response
	 */
	void commonRoute(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 本地方法调用
	 * 
	 * @param request
	 * @param response
	 */
	void localFunction(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 弹出通信录选人窗
	 * 
	 * @param request
	 * @param response
	 */
	void selectPerson(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 得到设备相关信息
	 * 
	 * @param request
	 * @param response
	 */
	void getDeviceInfo(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 打开一个轻应用
	 * 
	 * @param request
	 * @param response
	 */
	void gotoLightApp(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 获取用户基本信息
	 * 
	 * @param request
	 * @param response
	 * @throws JSONException
	 */
	void getPersonInfo(LightAppNativeRequest request,
			LightAppNativeResponse response) throws JSONException;

	/**
	 * 获得当前的网络类型
	 * 
	 * @param request
	 * @param response
	 * @throws JSONException
	 */
	void getNetworkType(LightAppNativeRequest request,
			LightAppNativeResponse response) throws JSONException;

	/**
	 * 获取当前经纬度
	 * 
	 * @param request
	 * @param response
	 */
	void getCurrentLatLon(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 获取当前位置，（反解经纬度）
	 * 
	 * @param request
	 * @param response
	 */
	void getCurrentPosition(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 打电话
	 * 
	 * @param request
	 * @param response
	 */
	void phoneCall(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * jsReady方法
	 * 
	 * @param request
	 * @param response
	 */
	void jsReady(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 关闭轻应用
	 * 
	 * @param request
	 * @param response
	 */
	void close(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * showOptionMenu 显示原生点点点菜单
	 * 
	 * @param request
	 * @param response
	 */
	void showOptionMenu(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * hideOptionMenu 隐藏原生点点点菜单
	 * 
	 * @param request
	 * @param response
	 */
	void hideOptionMenu(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * This method has no doc comment. Like every method here, a page can reach it only under the
	 * exact name selectLocation with the request and response parameters, so that spelling and
	 * signature must stay as pages call them.
	 */
	void selectLocation(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 能否上下颠簸开关
	 * 
	 * @param request
	 * @param response
	 */
	void setBounce(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 设置标题
	 * 
	 * @param request
	 * @param response
	 */
	void setWebViewTitle(LightAppNativeRequest request,
			LightAppNativeResponse response);
	
	/**
	 * 设置标题栏，支持链接
	 * @param request
	 * @param response
	 */
	void setWebViewTitleBar(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 返回按钮自定义js函数
	 * 
	 * @param request
	 * @param response
	 */
	void defback(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 创建弹出窗口
	 * 
	 * @param request
	 * @param response
	 */
	void createPop(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 关闭弹出窗口
	 * 
	 * @param request
	 * @param response
	 */
	void closePop(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 重置返回按钮自定义js函数
	 * 
	 * @param request
	 * @param response
	 */
	void resetDefback(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 选择图片接口
	 * 
	 * @param request
	 * @param response
	 */
	void selectPic(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 查看图片接口
	 * 
	 * @param request
	 * @param response
	 */
	void previewImage(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 创建聊天 创建跟某个人或者某些人的聊天
	 * 
	 * @param request
	 * @param response
	 */
	void chat(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 检测appId的Token是否有效
	 * 
	 * @param request
	 * @param response
	 */
	void checkAppAuth(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * scanQRCode 打开二维码扫描的页面
	 * 
	 * @param request
	 * @param response
	 */
	void scanQRCode(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 分享
	 * 
	 * @param request
	 * @param response
	 */
	void share(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 社交分享
	 * 
	 * @param request
	 * @param response
	 */
	void socialShare(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * selectPicFileAndLocalFile 选取图片文件及本地文件
	 */
	void selectPicFileAndLocalFile();

	/**
	 * iAppRevision 轻应用反馈功能
	 * 
	 * @param request
	 * @param response
	 */
	void iAppRevision(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * quitCompany 退出企业
	 * @param request
	 * @param response
	 */
	void quitCompany(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * validate 验证js接口
	 * 
	 * @param request
	 * @param response
	 */
	void validate(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * showFile 显示文件
	 * 
	 * @param request
	 * @param response
	 */
	void showFile(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * closeWebView 关闭WebView
	 * 
	 * @param request
	 * @param response
	 */
	void closeWebView(LightAppNativeRequest request,
			LightAppNativeResponse response);


	/**
	 * 开启录音接口
	 * 
	 * @param request
	 * @param response
	 */
	void startRecord(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 结束录制接口
	 * 
	 * @param request
	 * @param response
	 */
	void stopRecord(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 播放语音 
	 * @param request
	 * @param response
	 */
	void playVoice(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 暂停语音播放 
	 * @param request
	 * @param response
	 */
	void pauseVoice(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 停止语音播放
	 * @param request
	 * @param response
	 */
	void stopVoice(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 上传语音
	 * @param request
	 * @param response
	 */
	void uploadVoice(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 下载语音
	 * @param request
	 * @param response
	 */
	void downloadVoice(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 获取手机OS信息
	 * @param request
	 * @param response
	 */
	void getPhoneOSInfo(LightAppNativeRequest request,
					   LightAppNativeResponse response);

	/**
	 * 调用该接口获取list或导航栏按钮管理员的openId
	 * @param request
	 * @param response
	 */
	void getAdminOpenId(LightAppNativeRequest request,
			LightAppNativeResponse response);


	/**
	 * getMessageById 单条轻应用消息读取
	 * 
	 * @param request
	 * @param response
	 */
	void getMessageById(LightAppNativeRequest request,
			LightAppNativeResponse response);
	
	/**
	 * 选择文件
	 * @param request
	 * @param response
	 */
	void selectFile(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 获取已存在的应用
	 * @param request
	 * @param response
	 */
	void getExistApps(LightAppNativeRequest request,
					  LightAppNativeResponse response);

	/**
	 * This is the counterpart of hideNavigationBar below. Both are matched by name at call time,
	 * so each must keep its exact spelling and the (request, response) signature to stay callable
	 * from a page.
	 */
	void showNavigationBar(LightAppNativeRequest request,
			LightAppNativeResponse response);

	/**
	 * 下载图片
	 * @param request
	 * @param response
	 */
	void downloadPic(LightAppNativeRequest request,
					  LightAppNativeResponse response);


	/**
	 * 隐藏导航栏按钮接口
	 * @param request
	 * @param response
	 */
	void hideNavigationBar(LightAppNativeRequest request,
						   LightAppNativeResponse response);

	/**
	 * 选择人员
	 * @param request
	 * @param response
	 */
	void selectPersons(LightAppNativeRequest request,
					   LightAppNativeResponse response);

	/**
	 * 选择部门
	 * @param request
	 * @param response
	 */
	void selectDepts(LightAppNativeRequest request,
					 LightAppNativeResponse response);

	/**
	 * 旋转UI接口
	 * @param request
	 * @param response
	 */
	void rotateUI(LightAppNativeRequest request,
				  LightAppNativeResponse response);


	/**
	 * 选择组织
	 * @param request
	 * @param response
	 */
	void selectOrg(LightAppNativeRequest request,
				   LightAppNativeResponse response);

	/**
	 * 选择图片视频
	 * @param request
	 * @param response
	 */
	void selectVideoAndPic(LightAppNativeRequest request,
						   LightAppNativeResponse response);


	/**
	 * 添加云应用
	 * @param request
	 * @param response
	 */
	void addCloudApp(LightAppNativeRequest request,
					 LightAppNativeResponse response);
	/**
	 * 打开云应用
	 * @param request
	 * @param response
	 */
	void openCloudApp(LightAppNativeRequest request,
					  LightAppNativeResponse response);


	/**
	 * 获取个人部门信息
	 * @param request
	 * @param response
	 */
	void getPersonDepartment(LightAppNativeRequest request,
							 LightAppNativeResponse response);

	/**
	 * 设置部门头像
	 * @param request
	 * @param response
	 */
	void setDepartmentHeader(LightAppNativeRequest request,
							 LightAppNativeResponse response);

	/**
	 * 个人信息
	 * @param request
	 * @param response
	 */
	void personInfo(LightAppNativeRequest request,
					LightAppNativeResponse response);

	/**
	 * 单聊
	 * @param request
	 * @param response
	 */
	void gotoChat(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * 更换企业
	 * @param request
	 * @param response
	 */
	void switchCompany(LightAppNativeRequest request, LightAppNativeResponse response);
	
	/**
	 * 打开个人文件夹接口
	 * @param request
	 * @param response
	 */
	void gotoMyFile(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * 获取头像
	 * @param request
	 * @param response
	 */
	void fetchAvatar(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * 显示提示
	 * @param request
	 * @param response
	 */
	void toast(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * 绑定广播回调接口
	 * @param request
	 * @param response
	 */
	void joinBandCallback(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * 打开公众号js的统一入口
	 * @param request
	 * @param response
	 */
	void gotoApp(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * 单独改变标题栏接口
	 * @param request
	 * @param response
	 */
	void changeNavBarStyle(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * A page reaches this method only by the exact name startSignFeedback. Changing the name or
	 * the (request, response) parameters makes the call fail with NoSuchMethodException.
	 */
	void startSignFeedback(LightAppNativeRequest request, LightAppNativeResponse response);

	/**
	 * A page reaches this method only by the exact name attachmentSign. Changing the name or the
	 * (request, response) parameters makes the call fail with NoSuchMethodException.
	 */
	void attachmentSign(LightAppNativeRequest request, LightAppNativeResponse response);

}
