/*
 * General-purpose POST packet whose public fields (interface path, parameters, optional JSON body,
 * multipart flag) are set by the caller before sending. getPostEntity picks one of three bodies in
 * order: a multipart form when mMultipartEntity is set, a JSON string body when parametersJson is
 * non-empty, and otherwise a URL-encoded form. httpResponse decodes the reply and parses it into
 * mJsonArray when the text begins with '[', or into mJsonObject otherwise. It then keeps the
 * connection's headers for getHeaders.
 */
package com.melvenix.android.network;

import android.content.Context;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.entity.StringEntity;
import ch.boye.httpclientandroidlib.entity.mime.HttpMultipartMode;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntityBuilder;
import ch.boye.httpclientandroidlib.entity.mime.content.FileBody;
import ch.boye.httpclientandroidlib.entity.mime.content.StringBody;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.UtilClass.GJUrlEncodedFormEntity;
import com.melvenix.android.network.UtilClass.ProgressHttpEntityWrapper;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import oauth.signpost.http.HttpParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientKDCommonPostPacket extends HttpClientKDBasePostPacket {

	public JSONArray mJsonArray;
	public JSONObject mJsonObject;

	public boolean mMultipartEntity = false;
	public String mInterfaceUrl = "";
	public boolean mOAuthParams = true;
	public HttpParameters mHttpParameters = new HttpParameters();
	Header[] headers;
	public File mCacheFile;

	/**
	 * Empty means no JSON body; a non-empty value takes precedence over form encoding unless
	 * multipart is on.
	 */
	public String parametersJson = "";

	public void setParametersJson(String parametersJson) {
		this.parametersJson = parametersJson;
	}

	/**
	 * The one-argument form always builds a non-multipart packet.
	 */
	public HttpClientKDCommonPostPacket(boolean oauth1) {
		this(oauth1, false);
	}

	/**
	 * 
	 * @param oauth
	 *            是否为实现 OAuth1 规范
	 * @param bMultipartEntity
	 *            是否为实现multipartEntity
	 */
	public HttpClientKDCommonPostPacket(boolean oauth, boolean bMultipartEntity) {
		mOAuthParams = oauth;
		mMultipartEntity = bMultipartEntity;
	}

	@Override
	public File getCacheFile() {
		return mCacheFile;
	}

	public Header[] getHeaders() {
		return headers;
	}

	@Override
	public String getBranchesInterface() {
		return mInterfaceUrl;
	}

	@Override
	public void httpResponse(ByteBuffer responseBytes, String encodingString,
			GJHttpBaseConnection connection, Object oauthParams) throws AbsException {
		try {
			// Decodes the whole backing array of the buffer, not just its remaining bytes.
			String mResult = new String(responseBytes.array(), encodingString);
			// Only one of mJsonArray and mJsonObject is assigned per response; the other keeps
			// whatever value it had before.
			if (mResult.startsWith("[")) {
				mJsonArray = new JSONArray(mResult);

			} else {
				mJsonObject = new JSONObject(mResult);
			}
			// Headers are stored only after parsing succeeds, so a parse or encoding error leaves
			// the earlier headers in place.
			headers = connection.getHeaders();
		} catch (UnsupportedEncodingException e) {
			throw new AbsException(e);
		} catch (JSONException e) {
			throw new AbsException(e);
		}
	}

	/**
	 * 采用formdata方式上传文件时需要或者提交httpentity时
	 */
	@Override
	public HttpEntity getPostEntity(Context context, HttpParameters oauthParams,
			GJProgressListener progresslistener) throws UnsupportedEncodingException {
		HttpEntity mHttpEntity = null;

		if (mMultipartEntity) {

			MultipartEntityBuilder mpebuilder = MultipartEntityBuilder.create();
			mpebuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			mpebuilder.setCharset(Charset.forName("UTF-8"));

			Hashtable<String, HttpParameters.FileParameter> filesHashtable = mHttpParameters.getFiles();
			// Text parts for the plain parameters are added only when getFiles returns a table.
			if (filesHashtable != null) {
				Set<String> keys = mHttpParameters.keySet();
				for (String key : keys) {
					// Only the first value of each key is sent.
					mpebuilder.addPart(key, new StringBody(mHttpParameters.getFirst(key), Charset.forName("utf-8")));
				}
			}

			if (filesHashtable != null) {
				Set<String> keys = filesHashtable.keySet();
				for (String keyString : keys) {
					HttpParameters.FileParameter fileParameter = filesHashtable.get(keyString);
					// The file name sent falls back to the parameter key when no name is set, e.g.
					// key avatar with a null name is sent with filename avatar.
					mpebuilder.addPart(fileParameter.key, new FileBody(new File(fileParameter.path), fileParameter.name == null ? fileParameter.key
							: fileParameter.name, fileParameter.fileType, "utf-8"));
				}
			}
			// The built multipart entity is wrapped together with the progress listener; this is
			// the only branch that uses the listener.
			mHttpEntity = new ProgressHttpEntityWrapper(mpebuilder.build(), progresslistener);
		} else if (!"".equals(parametersJson)) {
			StringEntity entity = new StringEntity(parametersJson, "utf-8");
			entity.setContentEncoding("UTF-8");
			entity.setContentType("application/json");// 发送json数据需要设置contentType
			mHttpEntity = entity;
		} else {
			// Form fallback: each key contributes one pair holding its first value, encoded as
			// UTF-8.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Set<String> keys = mHttpParameters.keySet();
			for (String key : keys) {
				nameValuePairs.add(new BasicNameValuePair(key, mHttpParameters.getFirst(key)));
			}
			GJUrlEncodedFormEntity entity = new GJUrlEncodedFormEntity(nameValuePairs, "utf-8", null);
			entity.setContentEncoding("utf-8");
			mHttpEntity = entity;
		}
		return mHttpEntity;
	}

	@Override
	public HttpParameters getPostParams() {
		// With mOAuthParams false this returns null, and the parameters then reach the request
		// only through getPostEntity.
		return mOAuthParams ? mHttpParameters : null;
	}
}
