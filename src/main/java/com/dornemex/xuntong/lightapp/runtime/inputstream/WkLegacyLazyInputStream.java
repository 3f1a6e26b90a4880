package com.dornemex.xuntong.lightapp.runtime.inputstream;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;

import java.io.InputStream;

/**
 * For WebViews that hand over only the URL, not a WebResourceRequest.
 */
public class WkLegacyLazyInputStream extends LazyInputStream<WebResourceRequest> {

    private Uri uri;

    public WkLegacyLazyInputStream(PathHandler handler, Uri uri) {
        super(handler);
        this.uri = uri;
    }

    @Override
    protected InputStream handle() {
        return handler.handle(uri);
    }
}
