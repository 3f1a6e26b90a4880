package com.melvenix.android.network;

import com.melvenix.android.network.base.GJOutPacket;

import oauth.signpost.http.HttpParameters;

/**
 * Base for POST packets: subclasses give the body through getPostEntity or getPostParams.
 */
public abstract class HttpClientKDBasePostPacket extends HttpClientKDPacket {

    @Override
    public GJOutPacket.Method getMethod() {
        return GJOutPacket.Method.POST;
    }

    @Override
    public HttpParameters getUrlParams() {
        // No query string: every parameter goes in the POST body.
        return null;
    }
}
