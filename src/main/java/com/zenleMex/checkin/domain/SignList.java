/*
 * Holds a page of check-in records with its server time and a count. The string constructor
 * unwraps the success/data envelope and throws WeiboException on failure, while the JSONObject
 * constructor leaves the list empty instead. Both hand the data object to constructJson. There
 * each item is built by Sign's record-only constructor and kept only if it has a feature name.
 */
package com.zenleMex.checkin.domain;

import com.melvenix.android.exception.WeiboException;
import com.melvenix.android.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignList implements Serializable {
    private static final long serialVersionUID = 1725634431264945193L;

    public Date time;

    /**
     * Starts empty, so a failed parse still leaves a usable list and a count of 0.
     */
    public List<Sign> signs = new ArrayList<Sign>();

    public int count;

    public SignList() {
    }

    /**
     * Throws when success is false, when "data" is missing, or when the text is not valid JSON,
     * and then appends the raw input to the message.
     */
    public SignList(String jsonStr) throws WeiboException {
        try {
            JSONObject json = new JSONObject(jsonStr);
            boolean success = json.optBoolean("success");
            if (!success) {
                String errormsg = json.optString("errorMessage");
                int errorcode = json.optInt("errorCode");
                throw new WeiboException(errormsg, errorcode);
            }
            if (json.optJSONObject("data") != null) {
                constructJson(json.optJSONObject("data"));
            } else {
                throw new WeiboException("json is " + jsonStr);
            }
        } catch (JSONException e) {
            throw new WeiboException(e.getMessage() + ":" + jsonStr, e);
        }
    }

    /**
     * Never throws for a failed envelope: success false or a missing "data" object leaves time
     * null, signs empty and count 0.
     */
    public SignList(JSONObject json) {
        boolean success = json.optBoolean("success");
        if (success) {
            if (json.optJSONObject("data") != null) {
                constructJson(json.optJSONObject("data"));
            }
        } else {
            json.optString("errorMessage");
            json.optInt("errorCode");
        }
    }


    private void constructJson(JSONObject json) {
        // The value is milliseconds since the epoch; a missing "time" key gives 0, so time becomes
        // the epoch itself rather than null.
        this.time = new Date(json.optLong("time"));

        JSONArray json_signs = json.optJSONArray("signs");
        if (json_signs != null && json_signs.length() > 0) {
            for (int i = 0; i < json_signs.length(); i++) {
                // Passing false makes Sign treat each array element as the record itself rather
                // than an envelope.
                Sign s = new Sign(json_signs.optJSONObject(i), false);
                // Records whose feature name StringUtils.hasText rejects are dropped, so signs can
                // be shorter than the server array.
                if (StringUtils.hasText(s.featureName)) {
                    this.signs.add(s);
                }
            }
        }
        // count reflects the records kept after filtering, not the length of the server array.
        this.count = this.signs.size();
    }

}
