/*
 * Wraps a multipart request body so that writing it can report progress. writeTo hands the base
 * class a GJOutputStream built from the target stream, the listener given at construction and the
 * entity's total content length, read before any part is written.
 */
package com.melvenix.android.network.UtilClass;

import ch.boye.httpclientandroidlib.entity.mime.HttpMultipartMode;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class GJMultipartEntity extends MultipartEntity {
	private final GJProgressListener listener;

	public GJMultipartEntity(final GJProgressListener listener) {
		super();
		this.listener = listener;
	}

	public GJMultipartEntity(final HttpMultipartMode mode, final GJProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public GJMultipartEntity(HttpMultipartMode mode, String boundary,
			Charset charset, GJProgressListener listener) {
		super(mode, boundary, charset);
		this.listener = listener;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		super.writeTo(new GJOutputStream(outstream, this.listener, getContentLength()));
	}

}
