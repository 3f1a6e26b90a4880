/*
 * Posts a check-in group's id and its department ids as a UTF-8 form and parses the JSON reply
 * into an array or an object. Callers fill the fields through the setters and assign
 * mInterfaceUrl. getPostEntity builds the body from those fields, and httpResponse stores the
 * result.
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

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加打卡组的packet
 */
public class HttpClientAddCheckinGroupPacket extends HttpClientKDBasePostPacket {

    private String attSetGroupId;//打卡组ID
    private List<String> userIds;//打卡组的人员
    private List<String> deptIds;//部门Id

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setDeptIds(List<String> deptIds) {
        this.deptIds = deptIds;
    }

    public void setAttSetGroupId(String attSetGroupId) {
        this.attSetGroupId = attSetGroupId;
    }

    @Override
    public HttpEntity getPostEntity(Context ctx, HttpParameters postParams, GJProgressListener listener) throws UnsupportedEncodingException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // A non-empty list is joined with commas, e.g. [d1, d2] becomes "d1,d2"; a null or empty
        // list still sends the deptIds key, with an empty value, so the key is always present.
        if (deptIds != null && deptIds.size() > 0) {
            list.add(new BasicNameValuePair("deptIds", StringUtils.join(deptIds, ",")));

        } else {
            list.add(new BasicNameValuePair("deptIds", ""));
        }


        // Concatenating with "" converts the id to text; an id that was never set is sent as the
        // text "null".
        list.add(new BasicNameValuePair("attSetGroupId", attSetGroupId + ""));
        GJUrlEncodedFormEntity entity = new GJUrlEncodedFormEntity(list, "utf-8", null);
        entity.setContentEncoding("utf-8");
        return entity;
    }

    @Override
    public HttpParameters getPostParams() {
        // Returns null because getPostEntity builds the body from the fields alone.
        return null;
    }

    @Override public void httpResponse(ByteBuffer responseBytes, String encoding,
                                       GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String tmpResult = new String(responseBytes .array(), encoding);
            // A leading '[' selects mJsonArray, anything else mJsonObject; only the chosen field
            // is written.
            if (tmpResult.startsWith("[")) {
                mJsonArray = new JSONArray(tmpResult);
            } else {
                mJsonObject = new JSONObject(tmpResult);
            }
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds become AbsException for the caller.
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }




    /**
     * Path used by getBranchesInterface; empty until the caller assigns it.
     */
    public String mInterfaceUrl = "";

    @Override public String getBranchesInterface() {
        return mInterfaceUrl;
    }

    /**
     * Neither field is cleared before parsing, so one may still hold an older reply when the
     * packet is reused.
     */
    public JSONArray mJsonArray;
    public JSONObject mJsonObject;
}
