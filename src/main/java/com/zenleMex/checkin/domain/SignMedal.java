/*
 * Medal popup data for a check-in, read field by field from the JSON object that Sign finds under
 * the "medal" key. A null object leaves every field at its Java default.
 */
package com.zenleMex.checkin.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class SignMedal implements Serializable
{
    public boolean            isAlert;
    public String             title;
    public String             content;
    public String             detailAddress;
    public int                priority;
    public String             leftBtnText;
    public String             rightBtnText;
    public String             picUrl;
    public int                medalLevel;
    public int                rank;
    public int                points;
    public int                alertType;
    public String             appId;

    public SignMedal(JSONObject object)
    {
        if (object != null)
        {
            // The JSON key is "alert", stored as isAlert; a missing key gives false.
            isAlert = object.optBoolean("alert");
            title = object.optString("title");
            content = object.optString("content");
            detailAddress = object.optString("detailAddress");
            priority = object.optInt("priority");
            leftBtnText = object.optString("leftBtnText");
            rightBtnText = object.optString("rightBtnText");
            picUrl = object.optString("picUrl");
            medalLevel = object.optInt("medalLevel");
            rank = object.optInt("rank");
            points = object.optInt("points");
            alertType = object.optInt("alertType");
            appId = object.optString("appId");
        }
    }
}
