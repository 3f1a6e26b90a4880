/*
 * Builds a check-in POST to "/attendance/sign.json" that attaches already-uploaded photo IDs and
 * the fields of an AmendCheckInParams, then keeps the server's JSON reply. addPhotoIds and
 * setParams must be called before getPostParams, because it reads mParams fields directly.
 * getPostParams fills the shared mHttpParameters; getPostEntity turns a parameter set into a UTF-8
 * URL-encoded form body. httpResponse stores the parsed reply in the public mJsonObject.
 */
package com.melvenix.android.packet.task;

import android.content.Context;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;

import com.zenleMex.checkin.domain.DeviceInfo;
import com.zenleMex.checkin.util.DeviceUtil;
import com.google.gson.Gson;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.UtilClass.GJUrlEncodedFormEntity;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientAmendCheckInPacket;
import com.melvenix.android.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientPhotoCheckInPacket extends
		HttpClientKDBasePostPacket {
	/**
	 * Filled in place by getPostParams and returned from it, so every call writes into this same
	 * instance.
	 */
	private HttpParameters mHttpParameters = new HttpParameters();

	/**
	 * Set only after a successful parse in httpResponse; a decoding or JSON failure leaves the
	 * previous value.
	 */
	public JSONObject mJsonObject;
	private HttpClientAmendCheckInPacket.AmendCheckInParams mParams;
	private String mPhotoIDs;
	
	public void addPhotoIds(String uploadIDs) {
		mPhotoIDs = uploadIDs;
	}
	
	public void setParams(HttpClientAmendCheckInPacket.AmendCheckInParams params) {
		mParams = params;
	}
	
	@Override
	public HttpEntity getPostEntity(Context ct, HttpParameters params,
			GJProgressListener lis) throws UnsupportedEncodingException {
		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		// Only the first value of each key is sent, so a key holding several values yields one
		// form field.
		for (String key : params.keySet()) {
			postData.add(new BasicNameValuePair(key, params.getFirst(key)));
		}

		GJUrlEncodedFormEntity formEntity = new GJUrlEncodedFormEntity(
		        postData, "utf-8", null);
        formEntity.setContentEncoding("utf-8");
		return formEntity;
	}
	
    @Override
    public HttpParameters getPostParams() {
        mHttpParameters.put("photoId", mPhotoIDs);
        // The coordinates are always the literal "0" and the place names always empty, so this
        // check-in carries no location.
        mHttpParameters.put("latitude", String.valueOf(0));
        mHttpParameters.put("longitude", String.valueOf(0));
        mHttpParameters.put("org_latitude", String.valueOf(0));
        mHttpParameters.put("org_longitude", String.valueOf(0));
        mHttpParameters.put("featurename", "");
        mHttpParameters.put("featurenamedetail", "");
        mHttpParameters.put("remark", mParams.mRemark);
        mHttpParameters.put("clockInType", mParams.mClockInType);
        mHttpParameters.put("inCompany", String.valueOf(mParams.mIncompany));
        // Manager id and clock-in time are sent only when non-blank; the other fields are always
        // present.
        if (!StringUtils.isBlank(mParams.mManagerId)) {
            mHttpParameters.put("managerOId", mParams.mManagerId);
        }
        if (!StringUtils.isBlank(mParams.mClockInTime)) {
            mHttpParameters.put("clockInTime", mParams.mClockInTime);
        }
        
        // Device info is serialized to a JSON string with Gson and sent as one form value, or left
        // out when DeviceUtil returns null.
        DeviceInfo deviceInfo = DeviceUtil.getDeviceInfo();
        if (deviceInfo != null) {
            mHttpParameters.put("deviceInfo", new Gson().toJson(deviceInfo));
        }
        return mHttpParameters;
    }

	@Override
	public void httpResponse(ByteBuffer responseBuffer, String encode,
			GJHttpBaseConnection conn, Object tag) throws AbsException {
		try {
			// Decodes the buffer's whole backing array with the given charset. Charset and JSON
			// errors are both rethrown wrapped in AbsException.
			String mResult = new String(responseBuffer.array(), encode);
			mJsonObject = new JSONObject(mResult);

		} catch (UnsupportedEncodingException e) {
			throw new AbsException(e);
		} catch (JSONException e) {
			throw new AbsException(e);
		}
	}

	@Override
	public String getBranchesInterface() {
		return "/attendance/sign.json";
	}

}
