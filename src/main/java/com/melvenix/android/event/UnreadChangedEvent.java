package com.melvenix.android.event;

import com.melvenix.android.domain.Count;

/**
 * Posted on the bus when the unread counts (or the session state they carry) change.
 */
public class UnreadChangedEvent {
    /**
     * This holds the same Count instance that the poster passed in.
     */
    private Count count;

    public UnreadChangedEvent(Count count) {
        this.count = count;
    }
}
