/*
 * Asks the server, with a parameterless GET on a fixed path, whether Wi-Fi clock-in is available,
 * and keeps the JSON object reply in mJsonObject.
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
 * <p>
 *     baseUrl+"/attendance/isWiFiClockInAvaliable.json"
 * </p>
 *
 */
public class HttpClientCheckinCheckIsWifiClickInAvailablePacket extends HttpClientKDBaseGetPacket {

    @Override
    public HttpParameters getUrlParams() {
        // No query parameters are sent.
        return null;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String tmpResult = new String(responseBytes.array(), encoding);
            // The reply must be a JSON object; any decoding or parse error reaches the caller as
            // AbsException.
            mJsonObject = new JSONObject(tmpResult);
        } catch (UnsupportedEncodingException e) {
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }

    @Override
    public String getBranchesInterface() {
        // The endpoint string is used exactly as written, so its spelling must not be altered.
        return "/attendance/isWiFiClockInAvaliable.json";
    }
}
