/*
 * Video message that reuses file-message construction and parsing, and calls parseParam again once
 * super(item) returns.
 */
package com.zenleMex.checkin.entity;

import com.zenleMex.checkin.model.RecMessageItem;

/**
 * 视频消息类型
 *
 */
public class VideoMsgEntity extends FileMsgEntity {

    public VideoMsgEntity(RecMessageItem item) {
        super(item);
        parseParam();
    }

    @Override
    public void parseParam() {
        super.parseParam();
    }

}
