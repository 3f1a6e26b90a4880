/*
 * Defines a GET request for the attendance admin role endpoint. getBranchesInterface supplies a
 * fixed path and getUrlParams adds no query parameters. httpResponse turns the reply bytes into
 * the inherited mJsonObject.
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
 * 获取用户角色权限
 */
public class HttpClientCheckinRolePacket extends HttpClientKDBaseGetPacket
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
            // Decodes the buffer's entire backing array using the charset name passed in by the
            // caller.
            String mResult = new String(byteBuffer.array(), encoding);
            mJsonObject = new JSONObject(mResult);
        }
        catch (UnsupportedEncodingException e)
        {
            // Charset and JSON failures are only printed and not rethrown, so mJsonObject keeps
            // whatever it held before the call.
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
        return "/attendance/getAttendAdminRole.json";
    }
}
