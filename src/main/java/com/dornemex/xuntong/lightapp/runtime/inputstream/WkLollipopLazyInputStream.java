package com.dornemex.xuntong.lightapp.runtime.inputstream;

import android.webkit.WebResourceRequest;

import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;

import java.io.InputStream;

/**
 * For the platform WebView's WebResourceRequest. Only its URL is used, read at the first read.
 */
public class WkLollipopLazyInputStream extends LazyInputStream<WebResourceRequest> {

    private WebResourceRequest request;

    public WkLollipopLazyInputStream(PathHandler handler, WebResourceRequest request) {
        super(handler);
        this.request = request;
    }

    @Override
    protected InputStream handle() {
        return handler.handle(request.getUrl());
    }
}
