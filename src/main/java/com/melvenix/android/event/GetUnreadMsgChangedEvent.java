package com.melvenix.android.event;

import com.dornemex.eas.eclite.model.RecMessageItem;

import java.util.List;

/**
 * Posted on the bus when fetched messages change the unread state; carries the messages that did.
 */
public class GetUnreadMsgChangedEvent {
    /**
     * The message list is kept as it was passed in, not copied, so later changes to it show
     * through.
     */
    private boolean changed;
    private List<RecMessageItem> messages;

    public GetUnreadMsgChangedEvent(boolean changed, List<RecMessageItem> messages) {
        this.changed = changed;
        this.messages = messages;
    }

    public boolean isChanged() {
        return changed;
    }

    public List<RecMessageItem> getMessages() {
        return messages;
    }
}
