/*
 * Supplies the data for an X5 web resource request from handle(). It uses a stream given up front,
 * or else asks a PathHandler to open the stored URI.
 */
package com.dornemex.xuntong.lightapp.runtime.inputstream;

import android.net.Uri;

import com.dornemex.xuntong.lightapp.runtime.handler.PathHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

import java.io.InputStream;

public class X5LegacyLazyInputStream  extends LazyInputStream<WebResourceRequest>{

	private Uri uri;
	private InputStream is;
	
	public X5LegacyLazyInputStream(PathHandler handler, Uri uri) {
		super(handler);
		this.uri = uri;
	}
	
	public X5LegacyLazyInputStream(InputStream is, Uri uri) {
		super(null);
		this.is = is;
		this.uri = uri;
	}

	@Override
	protected InputStream handle() {
		// A preset stream always wins; the handler is consulted only when none was given, since
		// the stream constructor passes a null handler.
		return is != null ? is : handler.handle(uri);
	}

}
