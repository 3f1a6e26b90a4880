package com.melvenix.android.network;

import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configurable GET packet: mInterfaceUrl with mHttpParameters as the query; the reply is read
 * into mJsonObject.
 */
public class HttpClientKDCommonGetPacket extends HttpClientKDBaseGetPacket {

    /**
     * Path below the branch, set before sending. Left at "" the URL ends at the branch.
     */
    public String mInterfaceUrl = "";
    /**
     * A key may hold several values; each is sent as its own query parameter.
     */
    public HttpParameters mHttpParameters = new HttpParameters();

    @Override
    public HttpParameters getUrlParams() {
        return mHttpParameters;
    }

    @Override
    public String getBranchesInterface() {
        return mInterfaceUrl;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String encodingString,
            GJHttpBaseConnection connection, Object oauthParams) throws AbsException {
        try {
            // array() is the whole backing array; GJHttpBaseConnection wraps exactly the reply
            // bytes. encodingString is UTF-8 when the reply names no charset. A reply that is
            // empty or not a JSON object fails as AbsException.
            mJsonObject = new JSONObject(new String(responseBytes.array(), encodingString));
        } catch (UnsupportedEncodingException e) {
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }
}
