package com.dornemex.eas.eclite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告: one ad of an ad slot (CommonAdList).
 */
public class CommonAd implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 广告位所属模块 */
    public String module;
    public String id;
    public String title;
    public String pictureUrl;
    public String detailUrl;

    /**
     * Missing keys become "" through optString, never null; module is stored as given.
     */
    public CommonAd(String module, JSONObject json) {
        this.module = module;
        id = json.optString("id");
        title = json.optString("title");
        pictureUrl = json.optString("pictureUrl");
        detailUrl = json.optString("detailUrl");
    }

    /** The ads of one module; entries that are not JSON objects are skipped. */
    public static List<CommonAd> getAds(String module, JSONArray jsonArray) {
        List<CommonAd> ads = new ArrayList<CommonAd>();
        // A null array gives an empty list rather than an exception.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                ads.add(new CommonAd(module, json));
            }
        }
        return ads;
    }
}
