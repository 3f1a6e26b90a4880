/*
 * GET packet that fetches upgrade information. The host comes from MelvenixConfiguration.ip and
 * the path from mBranches, while the constructor passes MelvenixConfiguration.isHttps to choose
 * the scheme. The reply is decoded with the given encoding and always parsed as a JSON object into
 * mJsonObject. Encoding and parse errors are wrapped in AbsException.
 */
package com.melvenix.android.network;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientKDOutSideGetLeastVersionInfoPacket extends HttpClientKDCommonGetPacket {

	/**
	 * Path relative to MelvenixConfiguration.ip; public so callers can replace it.
	 */
	public String mBranches = "snsapi/passport/getUpgradeInfo.json";

	@Override
	public String getHost() {
		return MelvenixConfiguration.ip;
	}

	@Override
	public String getBranches() {
		return mBranches;
	}

	public HttpClientKDOutSideGetLeastVersionInfoPacket() {
		// isHttps is a boolean passed by value, so the setting in force at construction is the one
		// handed to setURLUseHttps.
		setURLUseHttps(MelvenixConfiguration.isHttps);
	}

	@Override
	public void httpResponse(ByteBuffer responseBytes, String encodingString,
			GJHttpBaseConnection connection, Object oauthParams) throws AbsException {
		try {
			String mResult = new String(responseBytes.array(), encodingString);
			mJsonObject = new JSONObject(mResult);
		} catch (UnsupportedEncodingException e) {
			throw new AbsException(e);
		} catch (JSONException e) {
			throw new AbsException(e);
		}
	}

}
