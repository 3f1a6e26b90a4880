/*
 * Handles adding, editing, deleting and querying attendance groups through one POST form. The
 * operation code is sent as operateType along with start and limit, plus an optional
 * Gson-serialised group as jsonParam, to the path in mInterfaceUrl. The setters must run before
 * getPostEntity builds the body. The reply fills mJsonArray or mJsonObject by its first character,
 * and failures become AbsException.
 */
package com.melvenix.android.packet;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.zenleMex.checkin.domain.SignGroupInfo;
import com.google.gson.Gson;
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
 * 考勤组的添加、修改、删除与查询
 */
public class HttpClientSignGroupPacket extends HttpClientKDBasePostPacket
{
	/** 添加操作 */
	public static final int TYPE_ADD = 0;
	/** 修改操作 */
	public static final int TYPE_EDIT = 1;
	/** 删除操作 */
	public static final int TYPE_DEL = 2;
	/** 查询操作 */
	public static final int TYPE_QRY = 3;

	/**
	 * Request path. It starts empty and is assigned by callers.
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

	/** 例如：{@link #TYPE_ADD} */
	private int mOpeType;
	/**
	 * mStart and mLimit default to 0 and are sent for every operation, including add and delete.
	 */
	private int mStart;
	private int mLimit;
	/**
	 * Optional. jsonParam is only sent when this is non-null.
	 */
	private SignGroupInfo mSignGroupInfo;

	public void setmLimit(int limit)
	{
		this.mLimit = limit;
	}

	public void setmSignGroupInfo(SignGroupInfo signGroupInfo)
	{
		this.mSignGroupInfo = signGroupInfo;
	}

	public void setmStart(int start)
	{
		this.mStart = start;
	}

	public void setmOpeType(int opeType)
	{
		this.mOpeType = opeType;
	}

	@Override
	public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj)
			throws AbsException
	{
		String result;
		try
		{
			result = new String(byteBuffer.array(), encoding);
			// A reply starting with "[" becomes mJsonArray, and anything else becomes mJsonObject.
			// The unused field keeps its earlier value.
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

		// mOpeType defaults to 0, which is TYPE_ADD if setmOpeType is never called. For example, a
		// query with start 20 and limit 10 and no group sends operateType=3, start=20, limit=10,
		// without jsonParam.
		nvps.add(new BasicNameValuePair("operateType", mOpeType + ""));
		nvps.add(new BasicNameValuePair("start", mStart + ""));
		nvps.add(new BasicNameValuePair("limit", mLimit + ""));

		if (mSignGroupInfo != null) {
            // A default Gson omits the group's null fields from the JSON text.
            nvps.add(new BasicNameValuePair("jsonParam", new Gson().toJson(mSignGroupInfo)));
        }

		GJUrlEncodedFormEntity gjUrlEncodedFormEntity = new GJUrlEncodedFormEntity(nvps, "utf-8", null);
		gjUrlEncodedFormEntity.setContentEncoding("utf-8");
		return gjUrlEncodedFormEntity;
	}

    /**
     * Null, since all values go in the form body.
     */
    @Override
    public HttpParameters getPostParams() {
        return null;
    }
}
