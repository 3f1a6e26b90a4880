/*
 * Callbacks the V9 intro view sends back for the open button, the end of the fade and the role
 * step.
 */
package com.dornemex.eas.eclite.ui.view.animate;

public interface IV9AnimatorListener {

    /**
     * 点击开启V9按钮回调
     */
    void onV9BtnClick();

    /**
     * 初始化动画结束回调
     */
    void onFinishAnim();

    /**
     * 角色选择操作回调
     */
    void onRoleTypeSelect();
}
