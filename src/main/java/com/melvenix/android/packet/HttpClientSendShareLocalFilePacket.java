/*
 * Prepares a POST to a fixed document upload path. setFilePaths stores the path list and loads
 * networkId and userId from UserPrefs into mHttpParameters. getPostParams hands back those
 * parameters, and getPostEntity builds no body. Until setFilePaths runs, the parameters are empty.
 * The reply body is ignored.
 */
package com.melvenix.android.packet;

import android.content.Context;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.HttpEntity;

import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.network.HttpClientKDBasePostPacket;
import com.melvenix.android.network.UtilClass.GJProgressListener;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.http.HttpParameters;

public class HttpClientSendShareLocalFilePacket extends HttpClientKDBasePostPacket
{
	/**
	 * Replaced by the list reference given to setFilePaths, which does not copy it.
	 */
	private List<String> mFilePaths = new ArrayList<String>();

    public HttpParameters mHttpParameters = new HttpParameters();


	public void setFilePaths(List<String> filePaths)
	{
        this.mFilePaths = filePaths;

        // Preferences are read on every call. Empty or null values are skipped, so no blank
        // networkId or userId parameter is added.
        String networkId = UserPrefs.getNetworkId();
        if (!TextUtils.isEmpty(networkId)) {

            mHttpParameters.put("networkId", networkId);
        }

        String userId = UserPrefs.getWbUserId();

        if (!TextUtils.isEmpty(userId)) {

            mHttpParameters.put("userId", userId);
        }
	}

	/**
	 * The reply is not read, so nothing is parsed or stored from it.
	 */
	@Override
	public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException
	{
	}

    @Override
    public HttpEntity getPostEntity(Context context, HttpParameters httpparameters, GJProgressListener progresslistener) throws UnsupportedEncodingException {
        // Null, so no form entity is built here.
        return null;
    }

    @Override
    public HttpParameters getPostParams() {
        // Returns the live parameter object, which holds only what setFilePaths has put into it.
        return mHttpParameters;
    }

    @Override
	public String getBranchesInterface()
	{
		return "/docrest/doc/file/uploadfile";
	}
}
