/*
 * Opens light apps and plain URLs in NewsWebViewActivity, either directly or after asking the
 * server for the URL to load through a LightAppURLRequest keyed on the current user's open_eid and
 * an app id. Menu-based entry points branch on whether the XtMenu carries a non-blank app id: with
 * one they fetch the URL remotely, without one they open the menu's URL as it is. Every launch
 * path builds a Bundle under shared keys such as webviewUrl, titleName and titleBgcolor, then
 * starts NewsWebViewActivity with it. The seven-argument getLightAppTicketAndJump runs its request
 * on TaskManager and wraps it in a loading dialog driven by the static main-looper handler. The
 * other remote paths use NetInterface.doHttpRemote with an AsynCallback and show no dialog.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.LightAppInfo;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;
import com.dornemex.emp.net.message.mcloud.WeChatCommunityReponse;
import com.dornemex.emp.net.message.mcloud.WeChatCommunityRequest;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;

public class LightAppJump {

	public static final String TICKET_PARAM = "ticket";

	public static final String SCHEMA_LAUNCH_URL = "qing";

	public static final String SCHEMA_LAUNCH_FROM = "from";

	/**
	 * Message codes read by handler; SHOW_DIALOG_HANDLE needs msg.obj to be an Activity, because
	 * the handler casts it and reads a string resource from it.
	 */
	public static final int SHOW_DIALOG_HANDLE = 1;
	public static final int HIDE_DIALOG_HANDLE = 2;

	/**
	 * Bound to the main looper, so the loading dialog is shown and dismissed on the UI thread
	 * whichever thread calls sendMsg; every caller shares this handler and the one
	 * LoadingDialog.getInstance() object.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
                case SHOW_DIALOG_HANDLE:
                    // loading dialog
                    Activity that = (Activity) msg.obj;
                    LoadingDialog.getInstance()
                            .showLoading(that, that.getResources().getString(R.string.waiting), true, true);
                    break;
                case HIDE_DIALOG_HANDLE:
                    LoadingDialog.getInstance().dismissLoading();
                    break;
			}
		}
	};
	
	/**
	 * A non-blank app id takes the remote path with the loading dialog, attachIndex 0 and no extra
	 * query; otherwise the menu URL and name open directly with recMsg and group but no title
	 * colors.
	 */
	public static void gotoNewsWebViewActivity(final Activity that, final XtMenu xtmenu, String backName,
			final RecMessageItem recMsg, final Group group) {
		if(!StringUtils.isStickBlank(xtmenu.getAppid())){
			getLightAppTicketAndJump(that,xtmenu,backName,recMsg,0,group,null);
		}else{
			gotoNewsWebViewActivity(that, xtmenu.getUrl(), backName, xtmenu.getName(), recMsg, group);
		}
	}

	/**
	 * Same branching as the five-argument overload, without a message item or group.
	 */
	public static void gotoNewsWebViewActivity(final Activity that, final XtMenu xtmenu, String backName) {
		if(!StringUtils.isStickBlank(xtmenu.getAppid())){
			getLightAppTicketAndJump(that,xtmenu,backName,null,0,null,null);
		}else{
			gotoNewsWebViewActivity(that, xtmenu.getUrl(), backName, xtmenu.getName());
		}
	}
	
	/**
	 * obj carries the Activity needed by SHOW_DIALOG_HANDLE; the hide case does not read it.
	 */
	private static void sendMsg(Activity that, int what) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = that;
		handler.sendMessage(msg);
	}
	
	/**
	 * Shows the loading dialog, then TaskManager runs run() to fill resp and reports to success or
	 * fail, and each of those hides the dialog first. When resp is not ok, success only hides the
	 * dialog and no page opens.
	 */
	public static void getLightAppTicketAndJump(final Activity that, final XtMenu xtmenu, final String backName,
			final RecMessageItem recMsg,final int attachIndex,final Group group,final String querypparams) {
		sendMsg(that,SHOW_DIALOG_HANDLE);
		TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
			// Filled by HttpRemoter.doRemote inside run() and read in success(); each call builds
			// its own task object and so its own resp.
			private LightAppURLResponse resp = new LightAppURLResponse();
			public void success(Object data) {
				sendMsg(that,HIDE_DIALOG_HANDLE);
				if (resp.isOk()) {
					String url = resp.getLightAppURL();
					String titleColor = resp.getTitleBgColor();
					String prograssBarBgColor = resp.getPrograssBarBgColor();
					if(!TextUtils.isEmpty(querypparams)&&!TextUtils.isEmpty(url)){
						// Only a '?' after the first character counts as an existing query; one at
						// position 0 leads to a second '?'.
						if(url.indexOf("?")>0){
							url=url+"&"+querypparams;
						}else{
							url=url+"?"+querypparams;
						}
					}
					// For the literal app id 80009 a second request, WeChatCommunityRequest with
					// the user's eid and oId, runs before opening. The page then gets the menu's
					// own URL plus getBuluoNetworkId and the app id, and a failed response shows
					// its error as a toast. The loading dialog is already hidden during this
					// second request.
					if(!StringUtils.isBlank(xtmenu.getAppid())&&"80009".equals(xtmenu.getAppid())){
						WeChatCommunityRequest weChatCommunityRequest=new WeChatCommunityRequest();
						weChatCommunityRequest.setEid(Me.get().open_eid);
						weChatCommunityRequest.setOid(Me.get().oId);
						NetInterface.doHttpRemote(that, weChatCommunityRequest, new WeChatCommunityReponse(), new AsynCallback<com.dornemex.eas.eclite.support.net.Response>() {

									@Override
									public void callback(
											Response r) {
										WeChatCommunityReponse weChatCommunityReponse=(WeChatCommunityReponse) r;
										if (weChatCommunityReponse.isOk()) {
											gotoNewsWebViewActivityWithTitleColor1(that, xtmenu.getUrl(), backName, xtmenu.getName(), recMsg, attachIndex, group, titleColor, prograssBarBgColor,
													weChatCommunityReponse.getBuluoNetworkId(),xtmenu.getAppid());
										} else {
											Toast.makeText(that, weChatCommunityReponse.getError(),Toast.LENGTH_SHORT).show();
										}

									}
						});

					}else{
						gotoNewsWebViewActivityWithTitleColor(that, url, backName, xtmenu.getName(), recMsg, attachIndex, group, titleColor, prograssBarBgColor);
					}
					
				} 
			}

			// The URL parameter is sent only when the menu has a non-empty URL; any AbsException
			// thrown here goes to fail.
			public void run(Object data) throws AbsException {
				LightAppURLRequest req = new LightAppURLRequest();
				req.setMid(Me.get().open_eid);
				req.setAppid(xtmenu.getAppid());
				if(!TextUtils.isEmpty(xtmenu.getUrl())){
					req.setUrlParam(xtmenu.getUrl());
				}
				HttpRemoter.doRemote(req, resp);
			}

			// A failed request only hides the dialog; nothing is shown to the user and no page
			// opens.
			public void fail(Object data, AbsException exception) {
				sendMsg(that,HIDE_DIALOG_HANDLE);
			}
		});
	}
	

	
	/**
	 * RecMessageItem_IndexAttach is stored only when recMsg is non-null, so the page finds an
	 * attach index only alongside a message item. Null recMsg and group are still put under their
	 * keys.
	 */
	public static void gotoNewsWebViewActivityWithTitleColor(Activity that, String url, String backName,
			String titleName,final RecMessageItem recMsg, int attachIndex, Group group,String titleBgcolor,String prograssBarBgColor) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putString("titleBgcolor", titleBgcolor);
		bundle.putString("prograssBarBgColor", prograssBarBgColor);
		bundle.putSerializable("RecMessageItem", recMsg);
		if(recMsg!=null){
			bundle.putInt("RecMessageItem_IndexAttach", attachIndex);
		}
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}
	/**
	 * Same extras as gotoNewsWebViewActivityWithTitleColor, plus buluoNetworkId and appId for the
	 * page to read.
	 */
	public static void gotoNewsWebViewActivityWithTitleColor1(Activity that, String url, String backName,
			String titleName,final RecMessageItem recMsg, int attachIndex, Group group,String titleBgcolor,String prograssBarBgColor,String buluoNetworkId,String appId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putString("titleBgcolor", titleBgcolor);
		bundle.putString("prograssBarBgColor", prograssBarBgColor);
		bundle.putString("buluoNetworkId", buluoNetworkId);
		bundle.putString("appId", appId);
		bundle.putSerializable("RecMessageItem", recMsg);
		if(recMsg!=null){
			bundle.putInt("RecMessageItem_IndexAttach", attachIndex);
		}
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}
	
	public static void gotoNewsWebViewActivityWithAppinfo(Activity that, LightAppInfo lightAppinfo,String backName,final RecMessageItem recMsg, Group group) {
	}

	/**
	 * Remote lookup without a loading dialog or title colors; a response that is not ok opens
	 * nothing.
	 */
	public static void getTicketAndJumpFromPublic(final Activity that, final XtMenu xtmenu, final String backName,
		final RecMessageItem recMsg,final Group group) {
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(xtmenu.getAppid());
		if (!TextUtils.isEmpty(xtmenu.getUrl())) {
			req.setUrlParam(xtmenu.getUrl());
		}
		NetInterface.doHttpRemote(that, req, new LightAppURLResponse(), new AsynCallback<Response>() {

			@Override
			public void callback(Response r) {
				LightAppURLResponse resp = (LightAppURLResponse) r;
				if (resp.isOk()) {
					String url = resp.getLightAppURL();
					LightAppJump.gotoNewsWebViewActivity(that, url,backName, xtmenu.getName(), recMsg, group);
				}

			}
		});
	}

	/**
	 * The app id comes from the config key groupManageAppID, and the null URL reaches the request
	 * as a null url param through getLightAppURL.
	 */
	public static void gotoGroupManage(Activity that){
		String appid = AppOperationsUtil.getAppConfig("groupManageAppID");
		LightAppJump.gotoLightApp(that, appid, that.getResources().getString(R.string.set_organizational_structure), null);
	}
	
	/**
	 * Requests the URL for app id 10097 with the given url, then opens it with fixed title and
	 * progress-bar colors, a fixed back label and the attendance_record title, with no message
	 * item or group.
	 */
	public static void gotoMySignRecords(final Activity activity, final String url) {
		AppOperationsUtil.getAppConfig("mySignAppID");
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid("10097");
		req.setUrlParam(url);
		NetInterface.doHttpRemote(activity, req, new LightAppURLResponse(),
				new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						if (resp.isOk()) {
							String url = resp.getLightAppURL();
							String titleColor = "#3cbaff";
							String prograssBarBgColor = "#46e7ff";
							LightAppJump.gotoNewsWebViewActivityWithTitleColor(activity, url, "返回", activity.getResources().getString(R.string.attendance_record), null, 0, null, titleColor, prograssBarBgColor);
						}
					}
				});
	}

	/**
	 * The page title comes from the response's getName(), not from name, which only fills the
	 * XtMenu passed on to getLightAppURL.
	 */
	public static void gotoLightApp(final Activity that, final String appid, final String name,
										   String url) {
		XtMenu xtmenu = new XtMenu();
		xtmenu.setAppid(appid);
		xtmenu.setName(name);
		xtmenu.setUrl(url);
		getLightAppURL(that, xtmenu);
	}

	public static void gotoLightApp(final Activity that, final String groupId,final String msgId, final String todoStatus,final String appid, final String name,
										   String url) {
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(appid);
		req.setUrlParam(url);
		req.setGroupId(groupId);
		req.setMsgId(msgId);
		req.setTodoStatus(todoStatus);
		NetInterface.doHttpRemote(that, req, new LightAppURLResponse(),
				new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						if (resp.isOk()) {
							String url = resp.getLightAppURL();
							String titleBgColor=resp.getTitleBgColor();
							gotoNewsWebViewActivityBgColor(that, url, that.getResources().getString(R.string.btn_back), resp.getName(), null, null,titleBgColor);
						}
					}
				});
	}

	/**
	 * Sets the url param even when the menu URL is null or empty, unlike the menu paths that skip
	 * an empty URL.
	 */
	public static void getLightAppURL(final Activity that, final XtMenu xtmenu) {
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(xtmenu.getAppid());
		req.setUrlParam(xtmenu.getUrl());
		NetInterface.doHttpRemote(that, req, new LightAppURLResponse(),
				new AsynCallback<Response>() {

					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						if (resp.isOk()) {
							String url = resp.getLightAppURL();
							String titleBgColor=resp.getTitleBgColor();
							gotoNewsWebViewActivityBgColor(that, url, that.getResources().getString(R.string.btn_back), resp.getName(), null, null,titleBgColor);
						}
					}
				});
	}

	/**
	 * Plain launch without colors, menu flag or attach index.
	 */
	public static void gotoNewsWebViewActivity(Activity that, String url, String backName, String titleName,
											   RecMessageItem recMsg, Group group) {
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);

		bundle.putString("titleName", titleName);
		bundle.putSerializable("RecMessageItem", recMsg);
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void gotoNewsWebViewActivityBgColor(Activity that, String url, String backName, String titleName,
											   RecMessageItem recMsg, Group group,String titleBgcolor) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putString("titleBgcolor", titleBgcolor);
		bundle.putSerializable("RecMessageItem", recMsg);
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}
	
	/**
	 * Same extras as the Activity overload, for callers that hold only a Context.
	 */
	public static void gotoNewsWebViewActivity(Context that, String url, String backName, String titleName,
			RecMessageItem recMsg, Group group) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);

		bundle.putString("titleName", titleName);
		bundle.putSerializable("RecMessageItem", recMsg);
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void openOnlyUrlInWebView(Activity that, String url, String backName, String titleName) {
		openUrlInWebView(that, url, backName, titleName, true);
	}

	/**
	 * should_show_menu carries showMenu; no message item or group is put in the Bundle.
	 */
	private static void openUrlInWebView(Activity that, String url, String backName, String titleName, boolean showMenu) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putBoolean("should_show_menu", showMenu);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void gotoNewsWebViewActivity(Activity that, String url, String backName, String titleName) {
		gotoNewsWebViewActivity(that, url, backName, titleName, null, null);
	}

	/**
	 * Java picks this overload or the Activity one from the static type of that.
	 */
	public static void gotoNewsWebViewActivity(Context that, String url, String backName, String titleName) {
		gotoNewsWebViewActivity(that, url, backName, titleName, null, null);
	}

	/**
	 * Unlike the four-argument overload, no backName is put in the Bundle.
	 */
	public static void openOnlyUrlInWebView(Activity that, String url, String titleName) {
		openUrlInWebView(that, url, titleName, true);
	}

	public static void openOnlyUrlInWebView1(Activity that, String url, String titleName) {
		openUrlInWebView1(that, url, titleName, true);
	}
	/**
	 * Same as openUrlInWebView without backName, plus a merge flag set to true.
	 */
	private static void openUrlInWebView1(Activity that, String url, String titleName, boolean showMenu) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("titleName", titleName);
		bundle.putBoolean("should_show_menu", showMenu);
		bundle.putBoolean("merge", true);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	private static void openUrlInWebView(Activity that, String url, String titleName, boolean showMenu) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("titleName", titleName);
		bundle.putBoolean("should_show_menu", showMenu);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	/**
	 * Blank appId with a blank url does nothing; a blank appId with a url opens it through
	 * ActivityUtils. Otherwise the XtMenu has no name, so the remote path opens the page with a
	 * null titleName.
	 */
	public static void gotoLightAppWithAppId(Activity mAct, String appId, String url) {
		if(StringUtils.isStickBlank(appId)){
			if(!StringUtils.isStickBlank(url)){
				ActivityUtils.gotoNewsWebActivity(mAct, url, "");
			}
		}else {
			XtMenu xt = new XtMenu();
			xt.setAppid(appId);
			xt.setUrl(url);
			gotoNewsWebViewActivity(mAct, xt);
		}
	}

	/**
	 * Takes the six-argument getLightAppTicketAndJump, which shows no loading dialog, unlike the
	 * three- and five-argument menu overloads.
	 */
	public static void gotoNewsWebViewActivity(final Activity that, final XtMenu xtmenu) {
		if(!StringUtils.isStickBlank(xtmenu.getAppid())){
			getLightAppTicketAndJump(that,xtmenu,null,0,null,null);
		}else{
			openOnlyUrlInWebView(that,xtmenu.getUrl(), xtmenu.getName());
		}
	}

	public static void getLightAppTicketAndJump(final Activity that, final XtMenu xtmenu,
			final RecMessageItem recMsg, final int attachIndex, final Group group,final String querypparams) {
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(xtmenu.getAppid());
		if (!TextUtils.isEmpty(xtmenu.getUrl())) {
			req.setUrlParam(xtmenu.getUrl());
		}
		NetInterface.doHttpRemote(that, req, new LightAppURLResponse(), new AsynCallback<Response>() {
			@Override
			public void callback(Response r) {
				// This callback opens the page whatever the response status, using whatever URL
				// and colors the response holds.
				LightAppURLResponse resp = (LightAppURLResponse) r;
				String url = resp.getLightAppURL();
				String titleColor = resp.getTitleBgColor();
				String prograssBarBgColor = resp.getPrograssBarBgColor();
				// A blank returned URL falls back to the menu's own URL, so the page still opens
				// when the menu has one.
				if (StringUtils.isStickBlank(url)) {
					url = xtmenu.getUrl();
				}
				if (!TextUtils.isEmpty(querypparams) && !TextUtils.isEmpty(url)) {
					if (url.indexOf("?") > 0) {
						url = url + "&" + querypparams;
					} else {
						url = url + "?" + querypparams;
					}
				}
				gotoNewsWebViewActivityWithTitleColor(that, url, xtmenu, recMsg, attachIndex, group, titleColor,
						prograssBarBgColor);

			}
		});
	}

	/**
	 * Takes the title from xtmenu's name, hides the menu with should_show_menu false, passes the
	 * app id as light_app_id, and sets no backName.
	 */
	public static void gotoNewsWebViewActivityWithTitleColor(Activity that, String url, XtMenu xtmenu,
															 final RecMessageItem recMsg, int attachIndex, Group group, String titleBgcolor, String prograssBarBgColor) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("titleName", xtmenu.getName());
		bundle.putString("titleBgcolor", titleBgcolor);
		bundle.putString("prograssBarBgColor", prograssBarBgColor);
		bundle.putSerializable("RecMessageItem", recMsg);
		bundle.putBoolean("should_show_menu", false);
		bundle.putString("light_app_id", xtmenu.getAppid());
		if (recMsg != null) {
			bundle.putInt("RecMessageItem_IndexAttach", attachIndex);
		}
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}
}
