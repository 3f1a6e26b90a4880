/*
 * Changes one attendance group setting. It posts a single form pair whose name and value are both
 * set by the caller, to the path in mInterfaceUrl. setKey and setValue must run before
 * getPostEntity builds the body. The reply is stored in mJsonArray or mJsonObject depending on its
 * first character. Charset and JSON errors are rethrown as AbsException.
 */
package com.melvenix.android.packet;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.UtilClass.GJUrlEncodedFormEntity;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.http.HttpParameters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改状态 修改考勤组的
 */
public class HttpclientCheckinStateChangePacket extends HttpClientKDBasePostPacket
{

	/**
	 * Request path. It is empty until a caller assigns it.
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

	/**
	 * Used as the form field name, so the caller chooses which setting the request changes.
	 */
	private String key;

	private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
	public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj)
			throws AbsException
	{
		String result;
		try
		{
			result = new String(byteBuffer.array(), encoding);
			// "[" leads to mJsonArray, and any other reply leads to mJsonObject. The field not
			// chosen is left as before.
			if (result.startsWith("["))
			{
				mJsonArray = new JSONArray(result);
			}
			else
			{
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

	@Override
	public HttpEntity getPostEntity(Context context, HttpParameters httpparameters, GJProgressListener progresslistener)
			throws UnsupportedEncodingException
	{
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		// The body carries exactly one pair. For example, setKey("status") and setValue("1")
		// produce the form body status=1.
		nvps.add(new BasicNameValuePair(key, value));

		GJUrlEncodedFormEntity gjUrlEncodedFormEntity = new GJUrlEncodedFormEntity(nvps, "utf-8", null);
		gjUrlEncodedFormEntity.setContentEncoding("utf-8");
		return gjUrlEncodedFormEntity;
	}

    /**
     * Returns null, because the only value sent is the pair in the form body.
     */
    @Override
    public HttpParameters getPostParams() {
        return null;
    }
}
