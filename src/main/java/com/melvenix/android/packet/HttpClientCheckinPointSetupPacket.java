/*
 * Fetches the check-in point settings with a parameterless GET on the path the caller puts in
 * mInterfaceUrl, and stores the JSON reply as an array or an object.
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

/*
* 获取打卡点设置的packet
* */
public class HttpClientCheckinPointSetupPacket extends HttpClientKDBaseGetPacket {

    @Override
    public HttpParameters getUrlParams() {
        // No query parameters are added.
        return null;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String tmpResult = new String(responseBytes.array(), encoding);
            // The first character decides the parse: '[' fills mJsonArray, anything else
            // mJsonObject; errors surface as AbsException.
            if (tmpResult.startsWith("[")) {
                mJsonArray = new JSONArray(tmpResult);
            } else {
                mJsonObject = new JSONObject(tmpResult);
            }
        } catch (UnsupportedEncodingException e) {
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }

    @Override
    public String getBranchesInterface() {
        return mInterfaceUrl;
    }

    /**
     * Starts empty and is returned unchanged as the request path, so the caller sets it.
     */
    public String mInterfaceUrl = "";

    /**
     * Neither field is reset between calls, so callers should read the one matching the latest
     * reply.
     */
    public JSONArray mJsonArray;
    public JSONObject mJsonObject;
}
