/*
 * Handles push messages on the IntentService worker thread. It parses the "message" extra as JSON
 * and branches on its "cmd" field to start the matching update or session action, usually passing
 * the message's "lastUpdateTime". Some commands, such as "extMessage", "appSub" and
 * "exitExtGroup", are matched and then ignored. Every exception inside the parse-and-dispatch
 * block is caught and logged through PushUtils.logcat, so one bad message never ends the service.
 */
package com.melvenix.android.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.event.MCloudParamLastUpdateTimeChangeEvent;
import com.melvenix.android.service.GetMsgManager;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.ui.fragment.XTApplicationFragment;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.BusProvider;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.business.MCloudBusiness;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonMsgService extends IntentService {
	private static final String SERVICE_NAME = "com.melvenix.android.push.GetCommonMsgService";
	
	public GetCommonMsgService() {
		// The name given to the superclass is used for its worker thread.
		super(SERVICE_NAME);
	}
	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent, or an empty message or cmd, ends handling without any action or log.
		if (intent == null) {
			return;
		}
		String message = intent.getStringExtra("message");
		if (TextUtils.isEmpty(message)) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(message);
			String cmd = obj.optString("cmd");
			if (TextUtils.isEmpty(cmd)) {
				return;
			}
			// optString returns "" when the key is absent. An empty time compares as not greater
			// than any stored time, so the kickOut and clearData branches then do nothing.
			String lastUpdateTime = obj.optString("lastUpdateTime");
			if ("extMessage".equals(cmd) || "extMessageRead".equals(cmd)) {

			} else if ("messageRead".equals(cmd)) {
				ActivityIntentTools.checkUpdateMsgUnread(null, lastUpdateTime);

			} else if ("todomessageDel".equals(cmd)) {
				ActivityIntentTools.checkUpdateDeleteTodo(null, lastUpdateTime);

			} else if ("addressbook".equals(cmd)) {
				// 处理同事的变化
				if(ActivityIntentTools.checkUpdatePersonInfoTask(this, lastUpdateTime)){
					ActivityIntentTools.sendBroastcastToRefreshColleague(this);
				}

			} else if ("mCloudParam".equals(cmd)) {
				ActivityIntentTools.checkUpdateMCloudParam(null, lastUpdateTime);

			} else if ("pubAcctChange".equals(cmd)) {
				String pubAcctIds = obj.optString("pubAcctIds");
				ActivityIntentTools.checkUpdatePubAcctTask(this, lastUpdateTime, pubAcctIds);

			} else if ("appSub".equals(cmd)) {

			} else if ("exitGroup".equals(cmd)) {
				boolean isDissolve = obj.optBoolean("isDissolve");
				ActivityIntentTools.checkGetExitGroupsTask(lastUpdateTime, isDissolve);
			} else if ("exitExtGroup".equals(cmd)) {

			} else if ("extSystemMsg".equals(cmd)) {

				// Each entry must carry a non-empty "system" string and a "msg" object. Entries
				// missing either, and entries that are not objects, are skipped.
				JSONArray jsonArray = obj.optJSONArray("msgFromSystem");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject sysJsonObj = jsonArray.optJSONObject(i);
						if (sysJsonObj != null) {
							String system = sysJsonObj.optString("system");
							JSONObject contentObj = sysJsonObj.optJSONObject("msg");
							if (!TextUtils.isEmpty(system) && contentObj != null) {
								if (system.equals("pub")) {

								} else if (system.equals("open")) {
									String updateTime = contentObj.optString("extContact_change_updateTime");
									String userNetworkChangeNoticeCount = contentObj.optString("userNetworkChangeNotice");
									if (!StringUtils.isStickBlank(userNetworkChangeNoticeCount)) {
									}

								} else if (system.equals("open_ext_apply")) {
									int applyCount = contentObj.optInt("extContact_apply_change_number");

								} else if (system.equals("todo")) {
									long updateTime = contentObj.optLong("updatetime");
								} else if (system.equals("application")) {
									long updateTime = contentObj.optLong("company_opened_updatetime");
                                    Log.d("GetCommonMsgService", updateTime+"");
								}
							}
						}
					}
				}
			} else if ("auth".equals(cmd)) {
				 // A failed auth uses the "erase" flag in "data", which is false when "data" is
				 // absent. Without erase, HTTP remoting is stopped, the kick-out state is set and
				 // the login screen opens with the server error. With erase, the cache is cleared
				 // and the app restarts. In both cases the group-list and common-message services
				 // are then stopped.
				 boolean succ = obj.optBoolean("success");
                 if (!succ) {
 
                     JSONObject data = obj.optJSONObject("data");
                     boolean erase = false;
                     if (data != null) {
                         erase = data.optBoolean("erase");
                     }
                     
                     String error = obj.optString("error");
                     
                     if (!erase) {
                         HttpRemoter.setCanRunning(false);
                         PushStatus.setKickout();
                         ActivityIntentTools.goLoginActivityBySessionTimeOut(HomeMainFragmentActivity.getSelfAct(),error);
                     } else {
                         ActivityIntentTools.cleanCacheThenRestart(this, error);
                     }

                     PushUtils.stopGetGroupListService(this);
                     PushUtils.stopGetCommonMsgService(this);

                 }
            }else if("kickOut".equals(cmd)){
				//被其他电脑踢下线
				String oldTime = ShellSPConfigModule.getInstance().getKickoutTime();
				String otherDeviceId = obj.optString("deviceid");
				// Logout is broadcast only when this time is lexicographically greater than the
				// stored kick-out time and the sending device id is not this device's own.
				if(lastUpdateTime.compareTo(oldTime)>0){
					// 只有比之前收到退出的时间大，才执行退出
					if(!otherDeviceId.equals(ShellContextParamsModule.getInstance().getDeviceID())){
						Intent intent_ = new Intent("com.dornemex.xt.user.logout");
						sendBroadcast(intent_);
					}
				}
			}else if("lightAppUpdate".equals(cmd)){
				// When XTApplicationFragment.isRun is set, a refresh event is posted on the main
				// thread; otherwise the default light apps are fetched remotely. The app menu list
				// is requested in both cases.
				if (XTApplicationFragment.isRun) {
					BusProvider.postOnMain(new MCloudParamLastUpdateTimeChangeEvent());
				} else {
					GetMsgManager.getInstance().remoteGetDefaultLightApp();
				}
				MCloudBusiness.getAppMenuList();
			} else if ("clearData".equals(cmd)) {
				// 清除数据
				String dataType = obj.optString("dataType");
				String oldTime = ShellSPConfigModule.getInstance().getLastcleardataupdatetime();
				// 只有比上次的大，才会执行
				if (lastUpdateTime.compareTo(oldTime) > 0) {

					if (!StringUtils.isBlank(lastUpdateTime)) {
						ShellSPConfigModule.getInstance().setLastClearDataUpdateTime(lastUpdateTime);
					}

					if ("all".equals(dataType)) {
						// 重置群组的拉取时间和状态
						Cache.saveGroupLastFetchTime(ShellContextParamsModule.getInstance().getCurCust3gNo(), "");
						GroupCacheItem.ResetGroupStatus();

						// 再次请求
						PushStatus.execQueryCmdAfterConneted();

					} else if ("todo".equals(dataType)) {
						// 待办
						StoreManager.getInstance().getDb()
								.delete("TodoMsgStatusCacheItem", null, null);
						StoreManager.getInstance().getDb().execSQL(TodoMsgStatusCacheItem.DUMY.getCreateSQL());
					}
				}
			} else if("cardUpdate".equals(cmd)){
				ActivityIntentTools.checkCardUpdate(this, lastUpdateTime);
            }


		} catch (JSONException e) {
			PushUtils.logcat("receiveMessage JSONException == " + e.getMessage());
		} catch (Exception e) {
			PushUtils.logcat("receiveMessage Exception == " + e.getMessage());
		}
	}

}
