package com.melvenix.android.network.UtilClass;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the wrapped entity unchanged and reports the bytes written to the listener.
 */
public class ProgressHttpEntityWrapper implements HttpEntity {

    private final HttpEntity entity;
    private final GJProgressListener listener;

    public ProgressHttpEntityWrapper(HttpEntity entity, GJProgressListener listener) {
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public long getContentLength() {
        return entity.getContentLength();
    }

    @Override
    public Header getContentType() {
        return entity.getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return entity.getContentEncoding();
    }

    @Override
    public InputStream getContent() throws IOException {
        // Reading this stream reports no progress; only writeTo is counted.
        return entity.getContent();
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A fresh counter on each call, so a repeated write counts from zero.
        entity.writeTo(new GJOutputStream(outstream, listener, getContentLength()));
    }
}
