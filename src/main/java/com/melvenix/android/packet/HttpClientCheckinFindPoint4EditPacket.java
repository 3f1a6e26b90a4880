/*
 * Loads one check-in point set for editing by posting its attendSetId as a UTF-8 form, then parses
 * the JSON object reply. The id comes in through the constructor and is the only body field. The
 * path comes from mInterfaceUrl, which the caller assigns before sending.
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
 * 编辑打卡点时获取打卡点的 packet
 */
public class HttpClientCheckinFindPoint4EditPacket extends HttpClientKDBasePostPacket {


    public HttpClientCheckinFindPoint4EditPacket(String attendSetId) {
        this.attendSetId = attendSetId;
    }

    @Override
    public HttpParameters getUrlParams() {
        // No query parameters; the id goes in the body.
        return null;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String tmpResult = new String(responseBytes.array(), encoding);
            // Always parsed as an object, so an array reply fails with AbsException wrapping the
            // JSONException.
            mJsonObject = new JSONObject(tmpResult);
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
     * Path used by getBranchesInterface; empty until the caller assigns it.
     */
    public String mInterfaceUrl = "";

    public JSONArray mJsonArray;
    public JSONObject mJsonObject;
    private String attendSetId;

    @Override
    public HttpEntity getPostEntity(Context ctx, HttpParameters postParams, GJProgressListener listener) throws UnsupportedEncodingException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Sent even when the id is null; the pair then carries a null value.
        list.add(new BasicNameValuePair("attendSetId", attendSetId));
        GJUrlEncodedFormEntity entity = new GJUrlEncodedFormEntity(list, "utf-8", null);
        entity.setContentEncoding("utf-8");
        return entity;
    }

    @Override
    public HttpParameters getPostParams() {
        // Returns null because getPostEntity builds the body from attendSetId alone.
        return null;
    }
}
