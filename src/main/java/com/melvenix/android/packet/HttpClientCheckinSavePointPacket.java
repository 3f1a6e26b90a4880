/*
 * Builds a POST that adds or modifies an attendance point as a UTF-8 URL-encoded form, and parses
 * the JSON object reply into mJsonObject. Callers fill the four form values through the setters
 * and the path through the public mInterfaceUrl. getPostEntity reads the fields only when the body
 * is built, and getBranchesInterface returns mInterfaceUrl unchanged. A charset error or an
 * unparsable reply is rethrown as AbsException.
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
 * 添加或修改考勤点
 */
public class HttpClientCheckinSavePointPacket extends HttpClientKDBasePostPacket
{

    /**
     * Request path. It starts empty, so callers assign it before the request is sent.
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

    private String positions;

    private String attendanceTimes;

    private String sourceAttSetsStr;

    /**
     * Defaults to 0 and is sent as its decimal text, so a packet whose setter was never called
     * posts "0".
     */
    private int clockInSectionTimes;

    public void setClockInSectionTimes(int clockInSectionTimes) {
        this.clockInSectionTimes = clockInSectionTimes;
    }

    public void setSourceAttSetsStr(String sourceAttSetsStr) {
        this.sourceAttSetsStr = sourceAttSetsStr;
    }

    public void setAttendanceTimes(String attendanceTimes) {
        this.attendanceTimes = attendanceTimes;
    }

    public void setPositions(String positions) {
        this.positions = positions;
    }

    @Override
	public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj)
			throws AbsException
	{
		String result;
		try
		{
			result = new String(byteBuffer.array(), encoding);
			// Only an object reply is accepted. A reply such as "[...]" raises JSONException,
			// which is wrapped in AbsException below.
			mJsonObject = new JSONObject(result);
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
		// Form fields go out in a fixed order: positions, attendanceTimes, sourceAttSetsStr,
		// clockInSectionTimes. The string fields are passed as set, and the int is converted with
		// String.valueOf, so 2 becomes "2".
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("positions", positions));
        nvps.add(new BasicNameValuePair("attendanceTimes", attendanceTimes));
        nvps.add(new BasicNameValuePair("sourceAttSetsStr", sourceAttSetsStr));
        nvps.add(new BasicNameValuePair("clockInSectionTimes", String.valueOf(clockInSectionTimes)));
        GJUrlEncodedFormEntity gjUrlEncodedFormEntity = new GJUrlEncodedFormEntity(nvps, "utf-8", null);
        // Marks the entity's content encoding as utf-8, matching the charset used to encode the
        // pairs.
        gjUrlEncodedFormEntity.setContentEncoding("utf-8");
        return gjUrlEncodedFormEntity;
	}

    /**
     * Returns null because every value this packet sends travels in the form body built by
     * getPostEntity.
     */
    @Override
    public HttpParameters getPostParams() {
        return null;
    }
}
