package com.melvenix.android.event;

/**
 * Posted when the push connection changes: the retry count so far (0 when unchanged) and the
 * reason of a failure or a close (null when there is none).
 */
public class ConnetStatusEvent {
    /**
     * Example: (3, "timeout", null) reports a third retry after a failure.
     */
    public int retryCount;
    public String failedMsg;
    public String closeMsg;

    public ConnetStatusEvent(int retryCount, String failedMsg, String closeMsg) {
        this.retryCount = retryCount;
        this.failedMsg = failedMsg;
        this.closeMsg = closeMsg;
    }
}
