/*
 * Integer status codes for check-in results: success, server error and invalid time.
 */
package com.zenleMex.checkin;

/**
 * Status code 常量
 */
public class CheckinStatusCodes {

    public static final int SUCCESS = 200;

    /**
     * 系统异常
     */
    public static final int SERVER_ERROR = 500;

    /**
     * 时间无效
     */
    public static final int TIME_INVALID = 401;

}
