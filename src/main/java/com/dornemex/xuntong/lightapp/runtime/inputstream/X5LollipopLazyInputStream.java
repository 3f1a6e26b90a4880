package com.dornemex.xuntong.lightapp.runtime.inputstream;

import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.io.InputStream;

/**
 * Same as WkLollipopLazyInputStream, for the X5 WebView's own WebResourceRequest type; only its
 * URL is used.
 */
public class X5LollipopLazyInputStream extends LazyInputStream<WebResourceRequest> {

    private WebResourceRequest request;

    public X5LollipopLazyInputStream(PathHandler handler, WebResourceRequest request) {
        super(handler);
        this.request = request;
    }

    @Override
    protected InputStream handle() {
        return handler.handle(request.getUrl());
    }
}
