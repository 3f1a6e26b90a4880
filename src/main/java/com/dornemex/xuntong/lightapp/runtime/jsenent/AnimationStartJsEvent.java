/*
 * Forwards the animation-start event to JavaScript through JavaCallJs, with null as its payload.
 */
package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:页面动画开始显示动画
 */

public class AnimationStartJsEvent extends BaseJsEvent {
    @Override
    public void handle(IProguardKeeper event) {
        JavaCallJs.getInstance().trigger(mWebView, JsEventManager.Event.ANIMATION_START, null);
    }
}
