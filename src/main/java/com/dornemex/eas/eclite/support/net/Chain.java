package com.dornemex.eas.eclite.support.net;

import com.dornemex.eas.eclite.ui.async.LoadingCallback;

/**
 * Requests run one after another under one loading indicator; prepared with the callback that
 * receives their responses.
 */
public class Chain {

    private ChainAsynCallbak<Response> callback;
    private LoadingCallback loadingCallback;

    /**
     * A second call replaces both callbacks. Returns this so calls can be chained.
     */
    public Chain prepare(ChainAsynCallbak<Response> callback, LoadingCallback loadingCallback) {
        this.callback = callback;
        this.loadingCallback = loadingCallback;
        return this;
    }
}
