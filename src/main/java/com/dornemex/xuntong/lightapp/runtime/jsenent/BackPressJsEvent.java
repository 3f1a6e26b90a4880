/*
 * Forwards the back-press event to JavaScript through JavaCallJs, with a null payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:物理返回键的那个事件
 */

public class BackPressJsEvent extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.BACK_PRESS, null);
    }
}
