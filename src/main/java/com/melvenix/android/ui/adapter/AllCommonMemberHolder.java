package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.melvenix.android.util.DateUtils;

/**
 * Texts of a group row: the time and the content of the last message.
 */
public class AllCommonMemberHolder {

    /**
     * The message's send time in the timeline form; "" without a message or time.
     */
    public static String getGroupMsgTime(RecMessageItem message) {
        if (message == null) {
            return "";
        }
        // Only a null message gives "" here; the time string itself goes to DateUtils as is.
        return DateUtils.getTimelineFormatDate(message.sendTime);
    }

    /**
     * The time of the group's last message, from the message when it is loaded.
     */
    public static String getGroupMsgTime(Group group) {
        // A loaded last message with a send time wins; otherwise the group's stored send time is
        // used. group must not be null.
        if (group.lastMsg != null && !TextUtils.isEmpty(group.lastMsg.sendTime)) {
            return DateUtils.getTimelineFormatDate(group.lastMsg.sendTime);
        }
        return DateUtils.getTimelineFormatDate(group.lastMsgSendTime);
    }

    /**
     * The last message's content; in a group that is not a public account the sender's name is put
     * before it ("name: content").
     */
    public static String getGroupContent(Context context, Group group, boolean isInventGroup) {
        // A loaded message wins even when its content is null, and then the result is "" without
        // falling back to lastMsgContent.
        String content = group.lastMsg != null ? group.lastMsg.content : group.lastMsgContent;
        if (content == null) {
            return "";
        }
        // No prefix when the nickname is empty or no message is loaded.
        if (!isInventGroup && group.lastMsg != null && !TextUtils.isEmpty(group.lastMsg.nickname)) {
            return group.lastMsg.nickname + ": " + content;
        }
        return content;
    }
}
