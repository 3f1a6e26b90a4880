/*
 * Mutable bean of stamp settings, all kept as strings: version, size, display area, user, text,
 * business platform, file name, density, and the text colour, size, user and time used for text
 * stamps. Only parseAreaRect interprets a value, turning areaBox into a RectF. The other members
 * store and return fields unchanged.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.RectF;
import android.text.TextUtils;

/**
 * 图章相关配置信息
 *
 */
class StampConfig {

    private String version;
    private String width;
    private String height;
    //印章显示区域范围
    private String areaBox;
    private String user;
    //文字信息
    private String text;
    //业务平台
    private String platform;
    //文档名称
    private String fileName;
    //密度
    private String density;

    //文字配置
    private String textColor = "#000000";
    /**
     * Kept as a string with default 20, next to textColor, which defaults to black (#000000).
     * Callers must convert both before drawing.
     */
    private String textSize = "20";
    private String textStampUser;
    private String textStampTime;

    public StampConfig() {
    }

    /**
     * areaBox is read as comma-separated left,top,right,bottom: "10,20,110,70" gives
     * RectF(10,20,110,70). A null or empty value gives the unit rectangle (0,0,1,1). Fewer than
     * four parts or a non-number throws.
     */
    public RectF parseAreaRect(){
        RectF rect = null;
        String areaRectStr = getAreaBox();
        if(!TextUtils.isEmpty(areaRectStr)){
            String[] arr = areaRectStr.split(",");
            rect = new RectF(Float.parseFloat(arr[0]),Float.parseFloat(arr[1]),Float.parseFloat(arr[2]),Float.parseFloat(arr[3]));
        }else{
            rect = new RectF(0,0,1,1);
        }
        return rect;
    }

    public String getVersion() {
        return version;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public String getWidth() {
        return width;
    }
    public void setWidth(String width) {
        this.width = width;
    }
    public String getHeight() {
        return height;
    }
    public void setHeight(String height) {
        this.height = height;
    }
    public String getAreaBox() {
        return areaBox;
    }
    public void setAreaBox(String areaBox) {
        this.areaBox = areaBox;
    }
    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        this.user = user;
    }
    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDensity() {
        return density;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public String getTextStampUser() {
        return textStampUser;
    }

    public void setTextStampUser(String textStampUser) {
        this.textStampUser = textStampUser;
    }

    public String getTextStampTime() {
        return textStampTime;
    }

    public void setTextStampTime(String textStampTime) {
        this.textStampTime = textStampTime;
    }

}
