/*
 * Tells JavaScript that the app went to the background, sending a JSON object whose "appID" holds
 * the app's id.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

import com.dornemex.xuntong.lightapp.runtime.operation.data.AppBackData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:应用退到后台的事件
 */

public class AppBackJsEvent extends BaseJsEvent<AppBackData> {
    @Override
    public void handle(AppBackData appBackData) {
        // A null data object sends nothing at all, unlike the parameterless events, which fire on
        // every call.
        if (appBackData != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appID", appBackData.appId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.APP_BACK, jsonObject.toString());
        }
    }
}
