/*
 * Plain stand-in for the WPS office share-play controller (cn.norvavio.moffice.shareplay), an
 * outside office service that is not rebuilt. No office app is reachable from here, so starting or
 * joining a share is refused with ShareplayException (the app reports it as a failed start or
 * join); the other calls have no session to act on and do nothing, so no state ever arrives.
 */
package cn.norvavio.moffice.shareplay.impl;

import android.content.Context;

import cn.norvavio.moffice.shareplay.IShareplayControler;
import cn.norvavio.moffice.shareplay.exception.ShareplayException;

public class ShareplayControler implements IShareplayControler {

    private final Context mContext;
    private final ReceiverCallback mCallback;

    public ShareplayControler(Context context, ReceiverCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    @Override
    public void startShareplay(String filePath, String password) throws ShareplayException {
        throw new ShareplayException("WPS office share-play service is not available");
    }

    @Override
    public void joinShareplay(String accessCode, String serverAddr) throws ShareplayException {
        throw new ShareplayException("WPS office share-play service is not available");
    }

    @Override
    public void backToShareplay() {
    }

    @Override
    public void checkShareplayState() {
    }

    @Override
    public void finishShareplay() {
    }

    @Override
    public void dispose() {
    }
}
