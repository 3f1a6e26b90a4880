/*
 * Builds a UTF-8 form POST that adds or edits a check-in reminder, then parses the server's JSON
 * reply. Callers fill the fields through the setters and assign mInterfaceUrl. getPostEntity turns
 * the fields into the body, getBranchesInterface supplies the path, and httpResponse stores the
 * reply in mJsonArray or mJsonObject depending on its first character.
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
 * 添加和编辑提醒的packet
 */
public class HttpCheckinNewRemindSetPacket extends HttpClientKDBasePostPacket {

    /**
     * Sent as decimal text; stays 0 if the setter is never called, and 0 is then sent as "0".
     */
    private int remindWeekDate;


    public HttpCheckinNewRemindSetPacket() {
    }

    private String id;//提醒ID
    private boolean isRemind;//是否开启
    private String remindTime;
    private int operateType;

    public void setId(String id) {
        this.id = id;
    }


    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }


    public void setRemind(boolean remind) {
        isRemind = remind;
    }

    public void setRemindWeekDate(int remindWeekDate) {
        this.remindWeekDate = remindWeekDate;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    @Override
    public HttpEntity getPostEntity(Context ctx, HttpParameters postParams, GJProgressListener listener) throws UnsupportedEncodingException {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The id pair is sent only when id is non-blank, so a null or whitespace-only id produces
        // a body with no id key at all.
        if (!StringUtils.isBlank(id)) {
            list.add(new BasicNameValuePair("id", id));
        }
        // These four pairs are always sent; String.valueOf turns primitives into text, e.g.
        // operateType 2 becomes "2" and isRemind false becomes "false".
        list.add(new BasicNameValuePair("operateType", String.valueOf(operateType)));
        list.add(new BasicNameValuePair("remindTime", remindTime));
        list.add(new BasicNameValuePair("isRemind", String.valueOf(isRemind)));
        list.add(new BasicNameValuePair("remindWeekDate", String.valueOf(remindWeekDate)));
        GJUrlEncodedFormEntity entity = new GJUrlEncodedFormEntity(list, "utf-8", null);
        entity.setContentEncoding("utf-8");
        return entity;
    }

    @Override
    public HttpParameters getPostParams() {
        // Returns null because the body is built from the fields in getPostEntity, which never
        // reads its postParams argument.
        return null;
    }

    @Override public void httpResponse(ByteBuffer responseBytes, String encoding,
                                       GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String tmpResult = new String(responseBytes .array(), encoding);
            // Only the first character is checked, so whitespace before '[' sends the reply to the
            // object branch. Only one of the two result fields is written per call; the other
            // keeps any earlier value.
            if (tmpResult.startsWith("[")) {
                mJsonArray = new JSONArray(tmpResult);
            } else {
                mJsonObject = new JSONObject(tmpResult);
            }
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON errors are both wrapped in AbsException, so callers handle a
            // single checked exception type.
            throw new AbsException(e);
        } catch (JSONException e) {
            throw new AbsException(e);
        }
    }




    /**
     * Path returned by getBranchesInterface; it starts empty and is set by the caller.
     */
    public String mInterfaceUrl = "";

    @Override public String getBranchesInterface() {
        return mInterfaceUrl;
    }

    /**
     * Neither field is cleared before parsing, so a reused packet may still hold a reply from an
     * earlier request.
     */
    public JSONArray mJsonArray;
    public JSONObject mJsonObject;
}
