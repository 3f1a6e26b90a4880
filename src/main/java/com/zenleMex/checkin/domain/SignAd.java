package com.zenleMex.checkin.domain;

import android.database.Cursor;

import com.google.gson.Gson;
import com.melvenix.android.data.BaseType;

import java.io.Serializable;

/**
 * Check-in activity (ad) popup, as served by the ad packet and cached in the SignAds table (json column).
 * Start and end times are text in DateUtils.DATE_FORMAT_NORMAL; a negative alertCount means unlimited shows.
 */
public class SignAd extends BaseType implements Serializable {
    /**
     * The fields carry the ad packet's JSON key names. Gson maps by these names both for the
     * packet and for the cached json column.
     */
    private String id;
    private String title;
    private String content;
    private String leftBtnText;
    private String rightBtnText;
    private String accessAddress;
    private String remotePath;
    private String picId;
    private String shareContent;
    private String shareTitle;
    private String shareUrl;
    private String shareIconRemoteUrl;
    private String startTime;
    private String endTime;
    private boolean openActivity;
    private int alertCount;
    /**
     * Counts how often the popup has been shown. Together with alertCount it limits further shows,
     * unless alertCount is negative.
     */
    private int showCount;

    /**
     * Reads the cursor's current row. The query must include the "json" column, or getColumnIndex
     * returns -1. A null json text gives a null SignAd.
     */
    public static SignAd fromCursor(Cursor cursor) {
        String json = cursor.getString(cursor.getColumnIndex("json"));
        return new Gson().fromJson(json, SignAd.class);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public String getAccessAddress() {
        return accessAddress;
    }

    public void setAccessAddress(String accessAddress) {
        this.accessAddress = accessAddress;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareIconRemoteUrl() {
        return shareIconRemoteUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isOpenActivity() {
        return openActivity;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
