/*
 * Forwards the animation-ready event to JavaScript through JavaCallJs, with null as its payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:页面动画显示完
 */

public class AnimationReadyJsEvent extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.ANIMATION_READY, null);
    }
}
