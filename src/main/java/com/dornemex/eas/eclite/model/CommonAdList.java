/*
 * Parses ad slot data from JSON: each object in an array becomes one list holding a module name
 * and that module's ads, which CommonAd.getAds parses. getAdList builds these lists from the
 * array, and getCommonAdsByModule then picks one module's ads by a case-insensitive name match.
 */
package com.dornemex.eas.eclite.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告列表类
 */
public class CommonAdList implements Serializable {


    private static final long serialVersionUID = 1L;
    /** 应用中心 */
    public static final String MODULE_APPLICATION="application";
    /** 消息 */
    public static final String MODULE_MESSAGE="message";
    /** 联系人 */
    public static final String MODULE_CONTACT="contact";
    /**  我*/
    public static final String MODULE_ME="me";
    /**  PopAD */
    public static final String MODULE_POP="pop";

    /** 广告位所属模块 */
    public String module;
    /** 某一广告位的各个广告 */
    public List<CommonAd> ads;


    public CommonAdList(JSONObject json) {
        // A null json leaves module and ads null. optString gives "" when "module" is absent, and
        // that name is passed to CommonAd.getAds along with the "ads" array, which may be null.
        if(null != json) {
            module = json.optString("module");
            this.ads = CommonAd.getAds(module, json.optJSONArray("ads"));
        }
    }

    /** 获取统招Ad列表 */
    public static List<CommonAdList> getAdList(JSONArray jsonArray) {
        // Returns null, not an empty list, for a null or empty array. Entries that are not JSON
        // objects are skipped, so the result can be shorter than the array.
        List<CommonAdList> listAds = null;
        if(null != jsonArray && jsonArray.length()>0) {
            listAds = new ArrayList<CommonAdList>();
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if(null != jsonObj) {
                    CommonAdList item = new CommonAdList(jsonObj);
                    listAds.add(item);
                }
            }
        }
        return listAds;
    }

    /** 根据模块获取该模块下所有广告列表 */
    public static List<CommonAd> getCommonAdsByModule(List<CommonAdList> modules, String module) {
        // Returns null when module is empty, when modules is null or empty, or when nothing
        // matches. The first match wins: with entries "Message" then "message", a lookup of
        // "message" returns the earlier entry's ads. A null adItem.module never matches.
        List<CommonAd> listAds = null;
        if(!TextUtils.isEmpty(module) && null != modules && !modules.isEmpty()) {
            for(CommonAdList adItem : modules) {
                if(module.equalsIgnoreCase(adItem.module)) {
                    listAds = adItem.ads;
                    break;
                }
            }
        }
        return listAds;
    }

}
