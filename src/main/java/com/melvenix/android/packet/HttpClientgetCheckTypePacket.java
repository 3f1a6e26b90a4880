/*
 * Fetches the attendance set info for a latitude and longitude. The constructor puts both
 * coordinates into mHttpParameters, getUrlParams returns them as query parameters, and the fixed
 * path comes from getBranchesInterface. The reply is parsed into the inherited mJsonObject, and
 * failures are only printed.
 */
package com.melvenix.android.packet;

import com.melvenix.android.network.HttpClientKDBaseGetPacket;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据经纬度获取checktype
 */
public class HttpClientgetCheckTypePacket extends HttpClientKDBaseGetPacket
{

    /**
     * Filled only by the constructor and returned unchanged by getUrlParams.
     */
    private HttpParameters mHttpParameters = new HttpParameters();

    public HttpClientgetCheckTypePacket(double mLatitude, double mLongtitude) {

        // String.valueOf(double) switches to scientific notation below 0.001. For example, 31.23
        // gives "31.23", but 0.0001 gives "1.0E-4".
        mHttpParameters.put("latitude", String.valueOf(mLatitude));
        mHttpParameters.put("longitude", String.valueOf(mLongtitude));
    }

    @Override
    public HttpParameters getUrlParams()
    {
        return mHttpParameters;
    }

    @Override
    public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException
    {
        try
        {
            // Decodes the whole backing array with the given charset name before parsing it as one
            // JSON object.
            String mResult = new String(byteBuffer.array(), encoding);
            mJsonObject = new JSONObject(mResult);
        }
        catch (UnsupportedEncodingException e)
        {
            // Charset and JSON errors are printed and not rethrown, so mJsonObject keeps its
            // previous value.
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public String getBranchesInterface()
    {
        return "/attendance/attendance-set-info.json";
    }

}
