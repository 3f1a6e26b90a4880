/*
 * Carries an HTTP-style request that JavaScript describes as a JSON object. parse reads the
 * method, cache flag, serializer and URL, and turns "headers" into name/value pairs. It keeps
 * "data" both as the raw JSONObject and as pairs of string values, and callers then read
 * everything through the getters.
 */
package com.dornemex.eas.eclite.model;

import com.dornemex.eas.eclite.support.net.Pair;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * JS传递过来的请求数据
 */
public class JsRequestData implements Serializable {

    /**
     * 请求的URL
     */
    private String url;

    /**
     * 是否缓存
     */
    private boolean allowCache;

    /**
     * 请求的类型
     */
    private String serializer;


    /**
     * 请求方法
     */
    private String method;

    /**
     * The raw "data" object; pairData holds the same keys with their values converted to strings.
     */
    private JSONObject jsonData;

    private Pair[] pairData;

    private Pair[] header;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSerializer() {
        return serializer;
    }

    public void setSerializer(String serializer) {
        this.serializer = serializer;
    }

    public void setJsonData(JSONObject data) {
        this.jsonData = data;
    }

    public JSONObject getJsonData() {
        return jsonData;
    }

    public void setHeader(Pair[] header) {
        this.header = header;
    }

    public Pair[] getHeader() {
        return header;
    }

    public boolean isAllowCache() {
        return allowCache;
    }

    public void setPairData(Pair[] pairData) {
        this.pairData = pairData;
    }

    public Pair[] getPairData() {
        return pairData;
    }


    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }

    /**
     * Never returns null: any exception is printed and the partly filled object is returned. For
     * example, a null jsonObject fails at the first optString and yields an object with every
     * field unset. When absent, method defaults to "" and allowCache to false, and serializer and
     * url become "" through optString.
     */
    public static JsRequestData parse(JSONObject jsonObject) {
        JsRequestData jsRequestData = new JsRequestData();
        try {
            jsRequestData.setMethod(jsonObject.optString("method", ""));
            jsRequestData.setAllowCache(jsonObject.optBoolean("allowCache", false));
            jsRequestData.setSerializer(jsonObject.optString("serializer"));
            jsRequestData.setUrl(jsonObject.optString("url"));
            JSONObject header = jsonObject.optJSONObject("headers");
            Pair.PairGen headerPairGen = new Pair.PairGen();
            // Header values are read with optString, so a number 5 becomes "5". With no "headers"
            // object, whatever an empty generator's get() returns is stored.
            if(header != null) {
                for (Iterator<String> it = header.keys(); it.hasNext();){
                    String key = it.next();
                    headerPairGen.p(key,header.optString(key));
                }
            }
            jsRequestData.setHeader(headerPairGen.get());

            JSONObject data = jsonObject.optJSONObject("data");
            jsRequestData.setJsonData(data);

            Pair.PairGen paramPairGen = new Pair.PairGen();
            if(data != null) {
                for (Iterator<String> it = data.keys(); it.hasNext();){
                    String key = it.next();
                    // Values are read with optString, so a nested object or array in data becomes
                    // its JSON text.
                    paramPairGen.p(key, data.optString(key));
                }
            }
            jsRequestData.setPairData(paramPairGen.get());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return jsRequestData;
    }
}
