package com.melvenix.android.network.UtilClass;

import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Url-encoded form body that reports its upload progress to the listener (which may be null).
 */
public class GJUrlEncodedFormEntity extends UrlEncodedFormEntity {

    private final GJProgressListener listener;

    public GJUrlEncodedFormEntity(List<? extends NameValuePair> parameters, String encoding,
            GJProgressListener listener) throws UnsupportedEncodingException {
        super(parameters, encoding);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A fresh counter on each writeTo, so a body written again counts from zero. The total is
        // the length of the encoded form.
        super.writeTo(new GJOutputStream(outstream, listener, getContentLength()));
    }
}
