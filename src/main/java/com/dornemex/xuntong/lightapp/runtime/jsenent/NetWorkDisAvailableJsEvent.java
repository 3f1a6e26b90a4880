/*
 * Forwards the network-unavailable event to JavaScript through JavaCallJs, with a null payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:网络不可用
 */

public class NetWorkDisAvailableJsEvent extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.NETWORK_DIS_AVAILABLE, null);
    }
}
