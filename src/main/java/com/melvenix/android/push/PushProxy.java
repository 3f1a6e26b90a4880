package com.melvenix.android.push;

import com.melvenix.android.event.ConnetStatusEvent;
import com.melvenix.android.util.BusProvider;

/**
 * Stand-in for the long connection to the push server (a WebSocket to an outside push host, which
 * is not rebuilt): it keeps the connection state in PushStatus and reports each attempt, failure
 * and close as a ConnetStatusEvent. No push host is reachable from this build, so a connect
 * attempt fails and a message is not sent.
 */
public class PushProxy {

    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final PushProxy instance = new PushProxy();

    public static PushProxy getInstance() {
        return instance;
    }

    public void startConnet() {
        // After a kick-out no attempt is made or counted until PushUtils.userLogin clears the
        // flag.
        if (PushStatus.isKickout()) {
            return;
        }
        // Each attempt raises the count, and the event carries it: 3 on the third attempt since
        // the last successful connect.
        int retry = PushStatus.addRetry();
        PushStatus.setConnected(false);
        BusProvider.postOnMain(new ConnetStatusEvent(retry, "no push server", null));
    }

    public void close() {
        PushStatus.setConnected(false);
        // The event carries 0, but close leaves the retry count in PushStatus as it was.
        BusProvider.postOnMain(new ConnetStatusEvent(0, null, "closed"));
    }

    /**
     * Sends the command over the connection; false when it is down.
     */
    public boolean trySendMsg(String msg) {
        if (!PushStatus.isConneted()) {
            PushUtils.logcat("not connected, dropped: " + msg);
            return false;
        }
        return true;
    }
}
