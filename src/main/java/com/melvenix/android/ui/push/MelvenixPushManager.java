package com.melvenix.android.ui.push;

import android.content.Context;
import android.content.Intent;

import com.dornemex.emp.shell.module.AppSPConfigModule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvenix.android.domain.DeviceToken;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDCommonPostPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.common.CommonBusinessPacket;

import java.util.Arrays;
import java.util.List;

/**
 * The app's side of the vendor push channels: keeps the device token a channel handed out,
 * registers it with the server, and hands received push messages to GetCommonMsgService.
 */
public class MelvenixPushManager {

    static final String KEY_USE_DEVICE_TOKEN = "useDeviceToken";
    static final String KEY_GALVONEX_DEVICE_TOKEN = "galvonexDeviceToken";

    /**
     * The push channels by the product number the server keeps with a device token.
     */
    static final List<String> PUSH_TYPES = Arrays.asList("Baidu", "XiaoMi", HuaWeiMessageReceiver.TYPE_HUAWEI);

    public interface Callback {
        void onSuccess(Object content);

        void onFail(int errorCode, String errorMessage);
    }

    /**
     * A push message (256: app in the background, 257: in front) goes to the command dispatcher.
     */
    public static void dispatchMessage(Context context, String message, int type) {
        Intent intent = new Intent();
        // The service is named by a string, so renaming its class breaks this without a compile
        // error.
        intent.setClassName(context, "com.melvenix.android.push.GetCommonMsgService");
        intent.putExtra("message", message);
        intent.putExtra("type", type);
        context.startService(intent);
    }

    /**
     * The token of the channel this device uses now.
     */
    public static void setUseDeviceToken(String token) {
        // Kept under KEY_USE_DEVICE_TOKEN in AppSPConfigModule; a later call replaces it.
        AppSPConfigModule.getInstance().putString(KEY_USE_DEVICE_TOKEN, token);
    }

    public static void storeGalvonexDeviceToken(Context context, String token) {
        AppSPConfigModule.getInstance().putString(KEY_GALVONEX_DEVICE_TOKEN, token);
    }

    /**
     * Stores the token of the given channel on the server for the signed-in user.
     */
    public static void regDeviceToken(Context context, String token, String type, final Callback callback) {
        // Gson maps these properties onto DeviceToken by name, so they must match its field or
        // serialized names; properties that match nothing are dropped.
        JsonObject json = new JsonObject();
        json.addProperty("alert", true);
        json.addProperty("sound", true);
        json.addProperty("badge", true);
        json.addProperty("appDeviceToken", token);
        // The product number is the channel's index in PUSH_TYPES, e.g. "XiaoMi" gives 1; a type
        // not in the list gives -1. Reordering the list changes what the server records.
        json.addProperty("product", PUSH_TYPES.indexOf(type));
        DeviceToken deviceToken = new Gson().fromJson(json, DeviceToken.class);
        HttpClientKDCommonPostPacket packet = CommonBusinessPacket.storeDeviceToken(deviceToken);
        HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(packet, context,
                new GJHttpCallBack<HttpClientKDCommonPostPacket>() {
                    @Override
                    public void onSuccess(int id, HttpClientKDCommonPostPacket data) {
                        // callback is used without a null check, so it must be given.
                        callback.onSuccess(data.mJsonObject);
                    }

                    @Override
                    public void onFail(int id, HttpClientKDCommonPostPacket data, AbsException e) {
                        // With no exception the error code is -1 and the message null.
                        callback.onFail(e == null ? -1 : e.getStatusCode(), e == null ? null : e.getMessage());
                    }
                });
    }
}
