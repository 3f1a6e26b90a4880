/*
 * Turns Huawei push callbacks into calls on MelvenixPushManager. A non-blank token from onToken is
 * kept as the device token, registered with the server through showPushMessage type 258, stored,
 * and reported by broadcast as "success"; a blank one only broadcasts "fail". Pass-through
 * payloads from onPushMsg are decoded and dispatched as type 256 or 257. Opened notifications and
 * button clicks parse the "pushMsg" extra and stash the message in PushMsgExtData.
 */
package com.melvenix.android.ui.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.melvenix.android.domain.BaiduPushMessage;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.PushMsgExtData;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives Huawei push callbacks (token delivery, pass-through messages and notification events)
 * and routes them to MelvenixPushManager.
 */
public class HuaWeiMessageReceiver extends PushReceiver {
	
    private static final String TAG = HuaWeiMessageReceiver.class.getSimpleName();
    
    /**
     * Static so it is shared across receiver instances; it blocks a second registration while one
     * runs and is cleared in both callbacks.
     */
    static AtomicBoolean regestering = new AtomicBoolean(false);
    
    public static final String SWITCH_PUSHTYPE_BRODCAST = "com.melvenix.android.ui.push.action";
    /**
     * Push type name sent along with the token registration.
     */
    public static String TYPE_HUAWEI = "HuaWei";
    private String mRegId;
    /**
     * Set in onToken before any broadcast, and sendBrodastToPushSetting depends on it being set.
     */
    private Context mContext;

    // 256/257: 推送消息(客户端不在前台/在前台), 258: 华为设备token
    public void showPushMessage(Context context, int type, String message) {
        if (256 == type || 257 == type) {
            MelvenixPushManager.dispatchMessage(context, message, type);
        } else if (258 == type) {
            regDeviceToken(context, message);
            MelvenixPushManager.storeGalvonexDeviceToken(context, message);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "获取token和belongId成功，token = " + token + ",belongId = " + belongId;
        Log.e(TAG, "onToken is called. " +content);
        mContext = context;
        mRegId = token;
        if(!StringUtils.isStickBlank(mRegId)) {
            MelvenixPushManager.setUseDeviceToken(mRegId);
            showPushMessage(context,258,mRegId);
            sendBrodastToPushSetting("success");
        }else {
            sendBrodastToPushSetting("fail");
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.e(TAG, "onPushMsg is called. ");
        try {
            // The payload is read as UTF-8 JSON and only its "key2" string is forwarded; a missing
            // key yields an empty string.
            String content = new String(msg, "UTF-8");
            JSONObject json = new JSONObject(content);
            String message = json.optString("key2");
            Log.e(TAG, "onPushMsg is called. "+message);
            if (content == null) {
                return true;
            }
            int type = ActivityIntentTools.isClientTopActivy(context)? 257:256;
            showPushMessage(context,type,message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse errors are only printed, and the method returns false in that case as well.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.e(TAG, "onEvent");
        // Only opened notifications and button clicks are handled; the "pushMsg" extra is a JSON
        // array whose first object's "key2" holds the message.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            String content = extras.getString("pushMsg");
            try {
                JSONArray jsonArray = new JSONArray(content);
                Log.e(TAG, "jsonArray = "+jsonArray);
                if (jsonArray != null && jsonArray.length() > 0){
                    JSONObject object = jsonArray.optJSONObject(0);
                    String msg = object.optString("key2");
                    if(msg != null) {
                        BaiduPushMessage pm  = BaiduPushMessage.parseMessage(msg);
                        // The parsed message is kept in the PushMsgExtData singleton for later
                        // reading.
                        PushMsgExtData.getInstance().putExtra(pm);
                        Log.e(TAG, "pm = "+pm.networkId);
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    
    /**
     * Broadcasts the token result under SWITCH_PUSHTYPE_BRODCAST with extra key "huawei", e.g.
     * "success" or "fail".
     */
    private void sendBrodastToPushSetting(String msg) {
        Intent intent = new Intent(SWITCH_PUSHTYPE_BRODCAST);
        intent.putExtra("huawei", msg);
        mContext.sendBroadcast(intent);
    }
    
    
    private void regDeviceToken(Context context,String DeviceToken){
        // Registration starts only when none is running, the token is non-null and a non-blank
        // "openToken" is stored; the flag is set before the call.
        if(!regestering.get() && DeviceToken!=null && !StringUtils.isBlank(AppSPConfigModule.getInstance().fetchString("openToken"))){
            regestering.set(true);
            MelvenixPushManager.regDeviceToken(context, DeviceToken, TYPE_HUAWEI, new MelvenixPushManager.Callback() {
                @Override
                public void onSuccess(Object content) {
                    regestering.set(false);
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    regestering.set(false);
                }
            });
        }
    }
}
