/*
 * Forwards the top-guide tap event to JavaScript through JavaCallJs, with a null payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:顶部的导航条点击事件
 */

public class TopGuideTapped extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.TOP_GUIDE_TAPPED, null);
    }
}
