/*
 * Base for GET request packets: subclasses supply the URL parameters, and the method is fixed to
 * GET. The POST parameter and body hooks are final and return null, so no subclass can attach a
 * request body. mJsonObject is a public slot for a parsed JSON response, left to subclasses to
 * fill.
 */
package com.melvenix.android.network;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;

import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.base.GJOutPacket;

import java.io.UnsupportedEncodingException;

import oauth.signpost.http.HttpParameters;

import org.json.JSONObject;

public abstract class HttpClientKDBaseGetPacket extends HttpClientKDPacket {

	public JSONObject mJsonObject;

	@Override
	public abstract HttpParameters getUrlParams();

	@Override
	public GJOutPacket.Method getMethod() {
		return GJOutPacket.Method.GET;
	}

	@Override
	public final HttpParameters getPostParams() {
		return null;
	}

	@Override
	public final HttpEntity getPostEntity(Context context, HttpParameters oauthParams, GJProgressListener listener) throws UnsupportedEncodingException {
		return null;
	}

}
