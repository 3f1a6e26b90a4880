/*
 * Forwards the appear event to JavaScript through JavaCallJs, with a null payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:页面从后台到前台
 */
public class AppearJsEvent extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.APPEAR, null);
    }
}
