package com.dornemex.eas.eclite.model;

/**
 * 轻应用信息 (LightAppJump.gotoNewsWebViewActivityWithAppinfo 的参数类型)
 */
public class LightAppInfo {
}
