/*
 * Commands a host sends to the V9 intro view: register the callback, start, report WebView
 * readiness, play the rocket and leave for home.
 */
package com.dornemex.eas.eclite.ui.view.animate;

public interface IV9AnimatorControl {

    /**
     * 设置动画回调
     */
    void setListener(IV9AnimatorListener listener);

    /**
     * 开启动画
     */
    void startAnimate();

    /**
     * WebView初始化完毕回调
     */
    void onWebViewInit();

    /**
     * 播放火箭动画
     */
    void playRocketAnimate();

    /**
     * 隐藏第二、三帧并进入主界面
     */
    void startAnimateFromV9Frame();
}
