/*
 * Requests the sign-in list from a fixed GET path with no query parameters. The reply bytes are
 * decoded with the given encoding and parsed into the inherited mJsonObject.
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
 * 获取签到列表
 */
public class HttpClientGetCheckInListPacket extends HttpClientKDBaseGetPacket
{

    @Override
    public HttpParameters getUrlParams()
    {
        return null;
    }

    @Override
    public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException
    {
        try
        {
            // Decodes the whole backing array of the buffer with the caller's charset name.
            String mResult = new String(byteBuffer.array(), encoding);
            mJsonObject = new JSONObject(mResult);
        }
        catch (UnsupportedEncodingException e)
        {
            // Errors are printed and swallowed, so the caller gets no exception and mJsonObject
            // stays as it was.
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
        return "/attendance/list_sign.json";
    }
}
