package com.galvonex.navigatorlib.permissionguide;

/**
 * 匹配到的手机配置
 */
public class PermissionPhoneBean {
    public String phoneName;
    public String phoneOSVersion;
}
