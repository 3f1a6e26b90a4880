/*
 * Requests one page of check-in group settings as a UTF-8 form POST and parses the JSON reply into
 * an array or an object. The body carries a fixed operation type plus the start and limit fields,
 * which callers can set directly or through the accessors. The path comes from mInterfaceUrl,
 * which the caller assigns.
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

public class HttpClientCheckInGroupSetPacket extends HttpClientKDBasePostPacket {

    /**
     * Paging offset and page size, both 0 until set. They are sent as decimal text, e.g. start 20
     * and limit 10 give start=20 and limit=10.
     */
    public int start;
    public int limit;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public HttpParameters getUrlParams() {
        // No query parameters; everything travels in the form body.
        return null;
    }

    @Override public void httpResponse(ByteBuffer responseBytes, String encoding,
                                       GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String tmpResult = new String(responseBytes .array(), encoding);
            // A leading '[' selects mJsonArray, anything else mJsonObject. The field that is not
            // chosen keeps its earlier value.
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




    /**
     * Path used by getBranchesInterface; empty until the caller assigns it.
     */
    public  String mInterfaceUrl = "";

    @Override public String getBranchesInterface() {
        return mInterfaceUrl;
    }

    public JSONArray mJsonArray;
    public JSONObject mJsonObject;

    @Override
    public HttpEntity getPostEntity(Context ctx, HttpParameters postParams, GJProgressListener listener) throws UnsupportedEncodingException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // operateType is always the literal "3" here, unlike the reminder packet, where the caller
        // chooses it.
        list.add(new BasicNameValuePair("operateType", "3"));
        list.add(new BasicNameValuePair("start", start + ""));
        list.add(new BasicNameValuePair("limit", limit + ""));
        GJUrlEncodedFormEntity entity = new GJUrlEncodedFormEntity(list, "utf-8", null);
        entity.setContentEncoding("utf-8");
        return entity;
    }

    @Override
    public HttpParameters getPostParams() {
        // Returns null because getPostEntity builds the body from the fields alone.
        return null;
    }
}
