/*
 * Holds one check-in record plus its nested "warm tips" data, and builds it from three kinds of
 * input. fromJson and fromCursor hand a whole JSON string to Gson, which fills fields by their
 * Java names. The org.json constructors first unwrap a server envelope of success, errorMessage,
 * errorCode and data, then pass the record object to constructJson, which reads fields by server
 * keys. The nested Alert, AlertInfo and AttendanceTip types are only filled by Gson, inside
 * constructJson or fromJson, and their isValid checks cascade from AttendanceTip down to each
 * Alert.
 */
package com.zenleMex.checkin.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.exception.WeiboException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sign extends BaseType implements Serializable {
    private static final long serialVersionUID = -5669817420860892639L;

    public String id;
    public String content;
    public int status;
    public long datetime;
    public String featureName;
    public boolean isOffLine;
    /**
     * These -1 defaults survive only when no parse sets the fields; constructJson uses optDouble,
     * which yields NaN for a missing key, not -1.
     */
    public double latitude = -1;
    public double longitude = -1;

    public String mbShare = "";
    public String featureNameDetail;
    public String attendSetId;// 打卡点id
    // 与显示打卡信息无关的
    public String photoIds;
    public String extraRemark;
    // 打卡方式 签到/签退/上班/下班
    public String clockInType;
    public int exceptionMinitues;
    public String exceptionType;
    public String workTime;
    public SignMedal signMedal;// 勋章
    public int hasLeader;// 是否有签到领导评论打卡数据，0：无，1：有

    public static class Alert implements Serializable {
        private String clockInTime;
        private List<String> ceilText;
        private String tipsText;
        private String tipsAuthor;

        public String getClockInTime() {
            return clockInTime;
        }

        public List<String> getCeilText() {
            return ceilText;
        }

        public String getTipsText() {
            return tipsText;
        }

        public String getTipsAuthor() {
            return tipsAuthor;
        }

        /**
         * tipsAuthor is not checked, but ceilText must hold at least one entry, so an empty list
         * makes the alert invalid.
         */
        public boolean isValid() {
            return clockInTime != null && ceilText != null && ceilText.size() > 0 && tipsText != null;
        }

    }

    public static class AlertInfo implements Serializable {
        private Alert alert;
        private Alert share;

        public Alert getAlert() {
            return alert;
        }

        public Alert getShare() {
            return share;
        }

        /**
         * Both the alert and the share variant must exist and each pass its own check; one valid
         * half is not enough.
         */
        public boolean isValid() {
            return alert != null && alert.isValid() && share != null && share.isValid();
        }
    }

    /**
     * 暖心暖意数据
     */
    public static class AttendanceTip implements Serializable {
        private String thumbnailUrl;
        private String bigPictureUrl;
        private AlertInfo alertInfo;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getBigPictureUrl() {
            return bigPictureUrl;
        }

        public AlertInfo getAlertInfo() {
            return alertInfo;
        }

        /**
         * Valid only when both image URLs are present and the whole AlertInfo chain below is
         * valid, so callers can use one call before showing the tip.
         */
        public boolean isValid() {
            return thumbnailUrl != null && bigPictureUrl != null && alertInfo != null && alertInfo.isValid();
        }
    }

    public AttendanceTip attendanceTips;
    public ArrayList<StatusAttachment> statusAttachments;


    /**
     * Gson maps keys to field names as written, so here the record must carry "featureName", while
     * constructJson reads "featurename"; the two paths expect different key spellings.
     */
    public static Sign fromJson(String json) {
        Gson gson = new Gson();
        Sign sign = gson.fromJson(json, Sign.class);
        return sign;
    }

    public static Sign fromCursor(Cursor cursor) {
        // Reads the record from the "json" column of the row the cursor currently points at, so
        // the caller must position the cursor first.
        String json = cursor.getString(cursor.getColumnIndex("json"));
        Gson gson = new Gson();
        Sign sign = gson.fromJson(json, Sign.class);
        return sign;
    }

    public Sign() {
    }

    /**
     * Throws WeiboException in three cases: success false, carrying the server's message and code;
     * no "data" object; or text that is not valid JSON, in which case the raw input is appended to
     * the message.
     */
    public Sign(String jsonStr) throws WeiboException {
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
     * Same envelope rules as the string constructor, except that a null object quietly yields an
     * empty Sign instead of throwing.
     */
    public Sign(JSONObject json) throws WeiboException {
        if (json != null) {
            boolean success = json.optBoolean("success");
            if (!success) {
                String errormsg = json.optString("errorMessage");
                int errorcode = json.optInt("errorCode");
                throw new WeiboException(errormsg, errorcode);
            }
            if (json.optJSONObject("data") != null) {
                constructJson(json.optJSONObject("data"));
            } else {
                throw new WeiboException("json is " + json.toString());
            }
        }
    }

    /**
     * With is true the object is an envelope and any failure leaves an empty Sign without
     * throwing; with is false the object is already the record itself, which is how SignList
     * builds each item.
     */
    public Sign(JSONObject json, boolean is) {
        if (is) {
            if (json != null) {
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
        } else {
            if (json != null) {
                constructJson(json);
            }
        }
    }

    /**
     * Every key is read with an opt call, so missing keys give "" for strings, 0 for numbers and
     * NaN for the coordinates rather than an error.
     */
    public void constructJson(JSONObject json) {
        id = json.optString("id");
        content = json.optString("content");
        status = json.optInt("status");
        datetime = json.optLong("datetime");
        featureName = json.optString("featurename");
        // The detail name starts as a copy of the feature name; nothing else in this parse sets
        // it.
        featureNameDetail = featureName;
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
        mbShare = json.optString("mbShare");
        attendSetId = json.optString("attendSetId");
        photoIds = json.optString("photoIds");
        extraRemark = json.optString("extraRemark");
        clockInType = json.optString("clockInType");

        exceptionMinitues = json.optInt("exceptionMinitues");
        exceptionType = json.optString("exceptionType");
        workTime = json.optString("workTime");

        hasLeader = json.optInt("hasLeader");

        // A missing or non-object "medal" key sets signMedal to null, so callers must null-check
        // before reading medal data.
        JSONObject medalJson = json.optJSONObject("medal");
        if (medalJson == null) {
            signMedal = null;
        } else {
            signMedal = new SignMedal(medalJson);
        }

        // optString turns a nested object back into its JSON text for Gson; when the key is absent
        // it gives an empty string, for which Gson returns null, so attendanceTips can be null.
        String attendanceTipsJson = json.optString("attendanceTips");
        Gson gson = new Gson();
        attendanceTips = gson.fromJson(attendanceTipsJson, AttendanceTip.class);
    }
}
