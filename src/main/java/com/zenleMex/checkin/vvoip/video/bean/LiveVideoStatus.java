package com.zenleMex.checkin.vvoip.video.bean;

/**
 * 直播连麦状态
 */
public enum LiveVideoStatus {
    /**
     * 连麦请求中
     */
    STATUS_VIDEO_REQUEST,
    /**
     * 连麦接入中
     */
    STATUS_VIDEO_CONNECTING,
    /**
     * 连麦已接通
     */
    STATUS_VIDEO_CONNECTED,
    /**
     * 连麦请求已被拒绝
     */
    STATUS_VIDEO_REJECT,
    /**
     * 连麦已挂断
     */
    STATUS_VIDEO_CLOSED,
}
