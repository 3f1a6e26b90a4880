package com.melvenix.android.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State of the push connection: connected or not, how often it was retried, and whether the
 * user was kicked out (then it stays down until the next login).
 */
public class PushStatus {

    /**
     * volatile makes each write visible to every thread without a lock.
     */
    private static volatile boolean connected;
    private static volatile int retryCount;
    private static volatile boolean kickout;

    public static boolean isConneted() {
        return connected;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static boolean isKickout() {
        return kickout;
    }

    /**
     * The server signed this device out: the connection is dropped and not tried again.
     */
    public static void setKickout() {
        // The flag is set before close, so any later startConnet returns at once.
        kickout = true;
        PushProxy.getInstance().close();
    }

    static void setConnected(boolean isConnected) {
        connected = isConnected;
        if (isConnected) {
            // Only a successful connect resets the count; a drop keeps it, so retries go on
            // counting from where they were.
            retryCount = 0;
        }
    }

    static int addRetry() {
        return ++retryCount;
    }

    static void clearKickout() {
        kickout = false;
    }

    /**
     * Asks the server again for what changed (group list first), once the connection is up.
     */
    public static void execQueryCmdAfterConneted() {
        // Nothing is sent while the connection is down, and the query is not kept for later.
        if (isConneted()) {
            PushProxy.getInstance().trySendMsg(getCmdQueryByKey("message"));
        }
    }

    /**
     * The query command for one kind of change, e.g. "message" or "addressbook".
     */
    public static String getCmdQueryByKey(String key) {
        JSONObject cmd = new JSONObject();
        // With key "message" this gives {"cmd":"query","type":"message"}.
        try {
            cmd.put("cmd", "query");
            cmd.put("type", key);
        } catch (JSONException e) {
            PushUtils.logcat("getCmdQueryByKey JSONException == " + e.getMessage());
        }
        return cmd.toString();
    }
}
