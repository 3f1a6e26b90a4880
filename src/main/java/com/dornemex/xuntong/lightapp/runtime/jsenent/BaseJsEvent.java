/*
 * Base for the handlers that JsEventManager creates for each event. preDispose stores the target
 * web view, casts the raw payload to the handler's data type and then calls handle. The onEvent
 * helpers let subclasses send an event with a JSON or string payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

import com.dornemex.xuntong.lightapp.runtime.iinterface.IWebView;

import org.json.JSONObject;

public abstract class BaseJsEvent<Data extends IProguardKeeper> {
    protected IWebView mWebView;

    public void preDispose(IWebView webView, Object event) {
        mWebView = webView;
        Data data;
        try {
            // Data erases to IProguardKeeper, so this cast only rejects objects outside that
            // interface, and a null payload reaches handle as null.
            data = (Data) event;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage());
        }

        this.handle(data);
    }

    protected void onEvent(JsEventManager.Event event, JSONObject jsonObject) {
        String data = "";
        if (jsonObject != null) {
            data = jsonObject.toString();
        }
        onEvent(event, data);
    }

    protected void onEvent(JsEventManager.Event event, String data) {
        JavaCallJs.getInstance().trigger(mWebView, event, data);
    }

    public abstract void handle(Data event);
}
