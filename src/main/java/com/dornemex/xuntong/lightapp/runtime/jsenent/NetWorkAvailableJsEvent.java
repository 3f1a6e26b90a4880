/*
 * Forwards the network-available event to JavaScript through JavaCallJs, with a null payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:Js事件：网络变的可用
 */

public class NetWorkAvailableJsEvent extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.NETWORK_AVAILABLE, null);
    }
}
