/*
 * Stand-in for the WPS office "share-play" client SDK (cn.norvavio.moffice.shareplay), an outside
 * office service that is not rebuilt and is served by no registry. Only the members
 * WPSShareFileUtil calls.
 */
package cn.norvavio.moffice.shareplay;

import cn.norvavio.moffice.shareplay.exception.ShareplayException;

/**
 * Controls a share-play session of the office app: start sharing a file, join another's share,
 * come back to it, ask for its state, finish it.
 */
public interface IShareplayControler {

    void startShareplay(String filePath, String password) throws ShareplayException;

    void joinShareplay(String accessCode, String serverAddr) throws ShareplayException;

    void backToShareplay();

    void checkShareplayState();

    void finishShareplay();

    void dispose();

    /**
     * What the office app reports back about the session.
     */
    interface ReceiverCallback {
        /** Session state: 2 finished, 3 paused, 4 stopped. */
        void onReceiveState(int state);

        /** Access code and server of a share this device started. */
        void onReceive(String accessCode, String serverAddr);

        /** Connection: 0 still connected, 1 disconnected. */
        void onReceiveConnCode(int code);
    }
}
