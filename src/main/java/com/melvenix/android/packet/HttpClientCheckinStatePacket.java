/*
 * Sends a GET that changes a sign-in or sign-out state at a path chosen by the caller, with no
 * query parameters. The reply is parsed into either mJsonArray or mJsonObject, depending on its
 * first character. Charset and JSON failures are rethrown as AbsException.
 */
package com.melvenix.android.packet;

import com.melvenix.android.network.HttpClientKDBaseGetPacket;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import oauth.signpost.http.HttpParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到、退 修改状态
 */
public class HttpClientCheckinStatePacket extends HttpClientKDBaseGetPacket
{

	/**
	 * Request path returned by getBranchesInterface. It is empty until a caller assigns it.
	 */
	public String mInterfaceUrl = "";
	/**
	 * JSONObject对象
	 */
	public JSONObject mJsonObject;

	/**
	 * JSONArray对象
	 */
	public JSONArray mJsonArray;

    @Override
    public HttpParameters getUrlParams() {
        return null;
    }

    @Override
	public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj)
			throws AbsException
	{
		try
		{
			String result = new String(byteBuffer.array(), encoding);
			// A reply like "[{...}]" fills mJsonArray, and anything else, such as "{"ok":true}",
			// fills mJsonObject. The field not chosen keeps its earlier value. A reply with
			// whitespace before "[" takes the object branch and fails to parse.
			if (result.startsWith("[")) {

				mJsonArray = new JSONArray(result);
			} else {
				mJsonObject = new JSONObject(result);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			throw new AbsException(e);
		}
		catch (JSONException e)
		{
			throw new AbsException(e);
		}
	}

	@Override
	public String getBranchesInterface()
	{
		return mInterfaceUrl;
	}
}
