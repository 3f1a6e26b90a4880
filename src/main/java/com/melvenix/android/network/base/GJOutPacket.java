package com.melvenix.android.network.base;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;

import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Map;

import oauth.signpost.http.HttpParameters;

/**
 * What GJHttpBaseConnection needs of a packet to send it and hand back the reply.
 */
public abstract class GJOutPacket {

    /**
     * GET sends the URL with its query; the POST members below apply only when getMethod returns
     * POST.
     */
    public enum Method {
        GET, POST
    }

    /**
     * Chooses the request type, which decides whether getPostParams and getPostEntity are used.
     */
    public abstract Method getMethod();

    /** The full URL without the query string. */
    public abstract String getUrl();

    /** Query parameters, or null. */
    public abstract HttpParameters getUrlParams();

    /** Parameters of a POST, or null; handed to getPostEntity. */
    public abstract HttpParameters getPostParams();

    /** The POST body; null posts getPostParams as a form. */
    public abstract HttpEntity getPostEntity(Context context, HttpParameters oauthParams,
            GJProgressListener listener) throws UnsupportedEncodingException;

    /** Extra request headers, or null. */
    public abstract Map<String, String> getHeads();

    /** When false the connection fails at once if no network is available. */
    public abstract boolean isRemoveNetworkType();

    /** When not null, the reply body is also saved to this file. */
    public File getCacheFile() {
        // No cache file by default; a packet overrides this to keep a copy of the reply body.
        return null;
    }

    /** Receives the reply body (exactly its bytes) of a 2xx reply. */
    public abstract void httpResponse(ByteBuffer responseBytes, String encodingString,
            GJHttpBaseConnection connection, Object oauthParams) throws AbsException;
}
