package com.zenleMex.checkin.exception;

/**
 * 网络错误码
 */
public final class NetErrorCode {
    /**
     * 网络错误
     */
    public static final int NET_ERROR = 1000;
    /**
     * 无法连接网络
     */
    public static final int CONNECTION_ERROR = 1001;
    /**
     * 网络请求超时
     */
    public static final int TIMEOUT_ERROR = 1002;
    /**
     * 解析服务返回数据异常
     */
    public static final int PARSE_RESPONSE_ERROR = 1003;
    /**
     * 证书错误
     */
    public static final int CERTIFICATE_ERROR = 1010;
    /**
     * 证书过期
     */
    public static final int CERTIFICATE_EXPIRE_ERROR = 1011;
}
