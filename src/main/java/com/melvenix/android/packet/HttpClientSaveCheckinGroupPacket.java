/*
 * Adds or modifies an attendance group. It serialises a SignGroupSetupInfo with Gson into a single
 * jsonParam form field and POSTs it to mInterfaceUrl. Call setParams before the body is built,
 * because getPostEntity reads groupInfo at that point. The reply goes to mJsonArray or mJsonObject
 * by its first character. Charset and JSON errors become AbsException.
 */
package com.melvenix.android.packet;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.zenleMex.checkin.domain.SignGroupSetupInfo;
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
 * 添加或修改考勤组
 */
public class HttpClientSaveCheckinGroupPacket extends HttpClientKDBasePostPacket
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
     * Holds the reference passed to setParams. Changes made to that object before the body is
     * built are therefore included in what is sent.
     */
    private SignGroupSetupInfo groupInfo;

    @Override
	public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj)
			throws AbsException
	{
		String result;
		try
		{
			result = new String(byteBuffer.array(), encoding);
			// "[" selects mJsonArray and anything else selects mJsonObject. The other field is
			// left untouched.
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

        // A default Gson omits null fields of the object. If setParams was never called,
        // toJson(null) yields the text "null", which is still sent as jsonParam.
        nvps.add(new BasicNameValuePair("jsonParam", new Gson().toJson(groupInfo)));

		GJUrlEncodedFormEntity gjUrlEncodedFormEntity = new GJUrlEncodedFormEntity(nvps, "utf-8", null);
		gjUrlEncodedFormEntity.setContentEncoding("utf-8");
		return gjUrlEncodedFormEntity;
	}

    /**
     * Null, because the group travels only in the jsonParam form field.
     */
    @Override
    public HttpParameters getPostParams() {
        return null;
    }

    /**
     * 设置添加或修改的考勤组
     * @param groupInfo
     */
    public void setParams(SignGroupSetupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }
}
