/*
 * Holds one stamp result: the composed signature bitmap, the stamp area, the user, time and stamp
 * texts, and a separate SVG stamp bitmap with the flag telling whether it applies.
 * iAppRevisionEditView gets one from buildStampResult, copies its texts into its own fields,
 * reports the bitmap and passes the rest to CreateSVGTask.
 */
package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * 印章相关信息，用于参与生成数据
 */
class StampInfo {
    // 总笔迹图片信息
    private Bitmap bitmap;
    // 总笔迹印章区域信息
    private RectF stampRect;
    // 印章中用户名称
    private String textUser;
    // 印章中日期时间
    private String textTime;
    // 印章文本内容
    private String stampText;
    // 是否是stamp签名
    private boolean isSvgStamp;
    // svg stamp的bitmap
    private Bitmap svgStampBitmap;

    /**
     * Values are set only here; the class has getters and no setters.
     */
    public StampInfo(Bitmap bitmap, RectF stampRect, String kgTextUser, String kgTextTime, String stampText, boolean isSvgStampBitmap, Bitmap svgStampBitmap) {
        this.bitmap = bitmap;
        this.stampRect = stampRect;
        this.textUser = kgTextUser;
        this.textTime = kgTextTime;
        this.stampText = stampText;
        this.isSvgStamp = isSvgStampBitmap;
        this.svgStampBitmap = svgStampBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getStampRect() {
        return stampRect;
    }

    public String getTextUser() {
        return textUser;
    }

    public String getTextTime() {
        return textTime;
    }

    public boolean isSvgStamp() {
        return isSvgStamp;
    }

    public Bitmap getSvgStampBitmap() {
        return svgStampBitmap;
    }

    public String getStampText() {
        return stampText;
    }
}
