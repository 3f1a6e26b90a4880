/*
 * Posts the departments chosen for an attendance group as a UTF-8 URL-encoded form, to the path
 * held in mInterfaceUrl. The setters must run before the body is built, because getPostEntity
 * reads the fields at that moment. The reply is parsed into mJsonArray or mJsonObject based on its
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤组人员保存
 */
public class HttpClientSaveAddCheckinGroupPacket extends HttpClientKDBasePostPacket
{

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

    private List<String> userIds;

    private List<String> deptIds;

    private String attSetGroupId;

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setDeptIds(List<String> deptIds) {
        this.deptIds = deptIds;
    }

    public void setAttSetGroupId(String attSetGroupId) {
        this.attSetGroupId = attSetGroupId;
    }

    @Override
	public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj)
			throws AbsException
	{
		String result;
		try
		{
			result = new String(byteBuffer.array(), encoding);
			// A reply starting with "[" goes to mJsonArray, and any other reply goes to
			// mJsonObject. The other field keeps its previous value.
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

		// deptIds is always sent. A null or empty list becomes "", and ["d1","d2"] becomes
		// "d1,d2". StringUtils.join writes a null element as empty text, so ["d1",null] gives
		// "d1,".
		if (deptIds != null && deptIds.size() > 0) {

			nvps.add(new BasicNameValuePair("deptIds", StringUtils.join(deptIds, ",")));
		} else {
			nvps.add(new BasicNameValuePair("deptIds", ""));
		}

        // String concatenation turns a null attSetGroupId into the text "null" rather than
        // dropping the field.
        nvps.add(new BasicNameValuePair("attSetGroupId", attSetGroupId + ""));

		GJUrlEncodedFormEntity gjUrlEncodedFormEntity = new GJUrlEncodedFormEntity(nvps, "utf-8", null);
		// Labels the content encoding as utf-8, the same charset used to encode the pairs.
		gjUrlEncodedFormEntity.setContentEncoding("utf-8");
		return gjUrlEncodedFormEntity;
	}

    /**
     * Returns null, since both fields travel in the form body.
     */
    @Override
    public HttpParameters getPostParams() {
        return null;
    }
}
