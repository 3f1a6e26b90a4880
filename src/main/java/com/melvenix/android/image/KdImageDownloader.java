/*
 * Downloads images for the image loader, with a separate path for server images whose URL carries
 * a token after a fixed marker. makeUrlWithToken appends the marker and the token.
 * createConnection splits them off again, requests the bare URL and sends the token in an
 * openToken header. getStreamFromNetwork handles marked URLs itself, following redirects and
 * decoding the body byte by byte, and passes every other URL to the base class.
 */
package com.melvenix.android.image;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KdImageDownloader extends BaseImageDownloader {

	private static final String IDEDNTIFY_EMPSERVER_IMAGE = "&theAndroidMelvenixOpenTokenForEmpServer=";

	private static final String URL_TOKEN_PARAM = "openToken";

	public KdImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected HttpURLConnection createConnection(String url, Object md)
			throws IOException {

		String token = null;
		if (url != null && url.contains(IDEDNTIFY_EMPSERVER_IMAGE)) {
			// lastIndexOf makes everything after the final marker the token, so
			// makeUrlWithToken("u", "abc") splits back into URL "u" and token "abc".
			int index = url.lastIndexOf(IDEDNTIFY_EMPSERVER_IMAGE);
			token = url.substring(index
					+ IDEDNTIFY_EMPSERVER_IMAGE.length());
			url = url.substring(0, index);
		}

		// The allowed set leaves URL delimiters and % unescaped, so escapes already in the URL are
		// not encoded twice.
		String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");

		HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl)
				.openConnection();
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);

		if (!TextUtils.isEmpty(token)) {
			conn.setRequestProperty(URL_TOKEN_PARAM, token);

			conn.setRequestProperty("Connection", "close");
		}
		return conn;
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object md)
			throws IOException {

		InputStream imageStream;
		if (imageUri != null && imageUri.contains(IDEDNTIFY_EMPSERVER_IMAGE)) {

			HttpURLConnection conn = createConnection(imageUri, md);

			int redirectCount = 0;

			// Follows at most five 3xx responses. A Location without the marker is requested with
			// no token header.
			while (conn.getResponseCode() / 100 == 3
					&& redirectCount < 5) {

				conn = createConnection(conn.getHeaderField("Location"), md);
				redirectCount++;
			}

			conn.getHeaderField("Content-Type");

			try {
				imageStream = conn.getInputStream();
			} catch (IOException e) {

				// Drains and closes the error body, then rethrows the original exception.
				IoUtils.readAndCloseStream(conn.getErrorStream());
				throw e;
			}
			// Server images are obfuscated by XOR-ing every byte with 0x80
			return new ContentLengthInputStream(new BufferedInputStream(
					new XOR80InputStream(imageStream), 32768),
					conn.getContentLength());
		} else {
			return super.getStreamFromNetwork(imageUri, md);
		}
	}

	/**
	 * -1 passes through unchanged, so the end of the stream is still seen after the XOR.
	 */
	private class XOR80InputStream extends InputStream {
		private InputStream is;

		public XOR80InputStream(InputStream is) {
			this.is = is;
		}

		@Override
		public int read() throws IOException {
			int t = is.read();
			if (t != -1)
				t ^= 0X80;
			return t;
		}

		@Override
		public void close() throws IOException {
			is.close();
		}

	}

	public static String makeUrlWithToken(String url, String token) {
		// A null token leaves the URL unmarked, so the download later takes the base class path.
		if (token != null) {
			url += IDEDNTIFY_EMPSERVER_IMAGE + token;
		}
		return url;
	}

}
