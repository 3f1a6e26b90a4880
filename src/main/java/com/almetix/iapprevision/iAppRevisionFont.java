/*
 * Pairs a family name with a Typeface, defaulting to 宋体 and Typeface.DEFAULT. The typeface comes
 * from a file path, an asset or a given object. Only the path-only constructor reads the family
 * name from the font file itself.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;

/**
 * 提供签章笔迹自定义字体的信息，字体族名称和字体的TypeFace信息
 */
public class iAppRevisionFont {


    //字体族名称
    private String familyName = "宋体";
    //字体的TypeFace
    private Typeface typeFace = Typeface.DEFAULT;

    public iAppRevisionFont() {
    }

    /**
     * 提供sdcard中字体路径和重新设定字体族名称
     * @param familyName         字体族名称
     * @param sdcard_font_path   字体路径
     */
    public iAppRevisionFont(String familyName, String sdcard_font_path) {
        this.typeFace = Typeface.createFromFile(sdcard_font_path);
        this.familyName = familyName;
    }

    public iAppRevisionFont(Context context, String familyName, String assets_font_path) {
        this.typeFace = Typeface.createFromAsset(context.getAssets(), assets_font_path);
        this.familyName = familyName;
    }

    /**
     * 直接提供外部构造的typeFace和familyName
     */
    public iAppRevisionFont(String familyName, Typeface typeFace) {
        this.familyName = familyName;
        this.typeFace = typeFace;
    }

    /**
     * 提供sdcard中字体的路径来获取相应的字体信息
     */
    public iAppRevisionFont(String sdcard_font_path) throws IOException {
        // FontNameReader gives the full name, else the family name; it is null when the file has
        // neither or is not a version 1.0 sfnt, and read errors propagate as IOException.
        this.typeFace = Typeface.createFromFile(sdcard_font_path);
        this.familyName = new FontNameReader(sdcard_font_path).getFamilyName();
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public void setTypeFace(Typeface typeFace) {
        this.typeFace = typeFace;
    }


}
