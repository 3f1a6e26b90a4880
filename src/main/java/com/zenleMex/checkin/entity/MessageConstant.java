/*
 * Gathers the shared numeric and string codes used by the message entities: message type ids, read
 * and send status values, image-text template numbers, file kinds, recall modes and default
 * display texts. The display texts are looked up from string resources through AndroidUtils.s
 * once, when the class is first initialized.
 */
package com.zenleMex.checkin.entity;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

public class MessageConstant {
    // 各消息类型ID
    public static final int TYPE_UNKNOW = -1;
    /**
     * Type ids match the msgType values the entities test, for example 8 in
     * FileMsgEntity.isEmojiOriginal and 6 in ImageTextMsgEntity.isTypeNewsMutil.
     */
    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_CALL = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_IMAGE = 4;
    public static final int TYPE_TEXT_LINK = 5;
    public static final int TYPE_IMAGE_TEXT = 6;
    public static final int TYPE_APP_SHARE = 7;
    public static final int TYPE_SHARE_FILE = 8;
    public static final int TYPE_EVENT = 9;
    public static final int TYPE_SHARE_IMAGE = 10;
    /**
     * 红包 --RedPacket--
     */
    public static final int TYPE_REDPACKET = 13;
    /**
     * 阅后即焚消息 --Traceless--
     */
    public static final int TYPE_TRACELESS = 14;
    /**
     * 个人文件 --ShareFileSec
     */
    public static final int TYPE_SHARE_FILE_SEC = 15;
    /**
     * 合并转发 --mergeMsg
     */
    public static final int TYPE_MERGE_MSG = 16;
    /**
     * 撤回
     */
    public static final String TYPE_WITHDRAW = "withdrawMsg";

    // 阅读状态
    public static final int STATUS_UNREAD = 0;
    public static final int STATUS_READ = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_SENDING = 3;
    // 播放
    public static final int STATUS_PLAYING = 4;
    public static final int STATUS_FAIL = 5;//接收到的发送失败消息

    // 图文消息模板
    public static final int MSGMODEL_ONLY_TEXT = 1;
    public static final int MSGMODEL_SINGLE_TEXT_IMG = 2;
    /**
     * Template 3 is the one ImageTextMsgEntity.isTypeNewsMutil checks; template 4 turns on
     * per-entry buttons in its parser.
     */
    public static final int MSGMODELE_MULTI_TEXT_IMG = 3;
    public static final int MSGMODEL_FOR_APP = 4;

    //普通文件
    public static final int NORMAL_FILE = 0;
    public static final int NORMAL_PIC = 1;
    public static final int GIF_PIC = 2;
    public static final int VIDEO_FILE = 3;
    public static final int VOICE_FILE = 4;
    /**
     * Values of EventMsgEntity.withdrawMsgType: replace the recalled message, or remove it without
     * a replacement.
     */
    public static final String WITHDRAW_MSGTYPE_REPLACE = "replace";
    public static final String WITHDRAW_MSGTYPE_DELETE = "delete";

    // 阅后即焚消息内容--开启提示
    public static final String TRACELESS_NORMAL_CONTENT = AndroidUtils.s(R.string.ext_273);

    // 语音
    public static final String VOICE_NORMAL_CONTENT = AndroidUtils.s(R.string.ext_274);
    // 图片
    public static final String IMAGE_NORMAL_CONTENT = AndroidUtils.s(R.string.ext_275);
    // 文件
    public static final String FILE_NORMAL_CONTENT = AndroidUtils.s(R.string.ext_276);
    /**
     * Like the other default texts, resolved once at class initialization and not refreshed
     * afterwards.
     */
    public static final String FILE_SEC_NORMAL_CONTENT = AndroidUtils.s(R.string.ext_277);
    /**
     * Not final, so other code can reassign this icon address at runtime.
     */
    public static String LIVE_ICON_URL =
            "http://cloud.example/microblog/filesvr/58f03c2be4b0d93e6949925a?original";

    /* 气泡的出现（左、右） */
    public static boolean isLeftShow(int type) {
        // Returns true only for type 0; every other value, including 1, counts as not shown on the
        // left.
        return type == 0 ? true : false;
    }
}
