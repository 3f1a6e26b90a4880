/*
 * Carries the text lines, share type, image address and fallback image address of a
 * text-with-image share, filled from JSON by Gson matching keys to the public field names.
 */
package com.dornemex.xuntong.lightapp.runtime.operation.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dornemex.xuntong.lightapp.runtime.jsenent.IProguardKeeper;

import org.json.JSONObject;

/**
 * <图文分享数据>
 */
public class TopTextShareData implements IProguardKeeper {

    /**
     * 数据
     */
    public String[] text;

    /**
     * 分享类型
     */
    public String shareType;

    /**
     * 图片分享地址
     */
    public String imageUrl;

    /**
     * 默认图片
     */
    public String defaultImageUrl;

    /**
     * Keys missing from jData leave their fields null, and a null jData throws
     * NullPointerException at toString.
     */
    public static TopTextShareData parse(JSONObject jData)
            throws IllegalArgumentException {

        // serializeNulls affects only output, so it has no effect on this read.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(jData.toString(), TopTextShareData.class);
    }

}
