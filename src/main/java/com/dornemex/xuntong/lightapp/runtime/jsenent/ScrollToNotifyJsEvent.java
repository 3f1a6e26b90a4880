/*
 * Forwards the scroll-to-notify event to JavaScript through JavaCallJs, with a null payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:滚动到底部的事件
 */

public class ScrollToNotifyJsEvent extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.SCROLL_TO_NOTIFY, null);
    }
}
