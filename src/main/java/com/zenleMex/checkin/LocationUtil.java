/*
 * Converts map search points into KDLocation objects and builds a static-map image URL that marks
 * a location.
 */
package com.zenleMex.checkin;

import com.amap.api.services.core.PoiItem;
import com.zenleMex.checkin.domain.KDLocation;

/**
 * 地理位置相关工具类
 */
public final class LocationUtil {

    /**
     * 高德地图的key
     */
    private final static String AMAP_KEY = "YOUR_AMAP_KEY";

    /**
     * Builds a static-map request with a large marker labelled A at longitude,latitude (longitude
     * first), zoom 17 and size outWidth*outHeight. For example, 300 and 200 give size=300*200.
     * location must be non-null.
     */
    public static String getLocationImageUrlByLocation(KDLocation location, int outWidth, int outHeight) {
        final StringBuilder sb = new StringBuilder(100);
        sb.append("http://restapi.amap.com/v3/staticmap");
        sb.append("?key=").append(AMAP_KEY);
        sb.append("&markers=large,0xffa500,A:")
                .append(location.getLongitude())
                .append(",")
                .append(location.getLatitude());
        sb.append("&zoom=").append("17").append("&size=").append(outWidth).append("*").append(outHeight);
        return sb.toString();
    }

    /**
     * PoiItem对象转换成KDLocation对象
     */
    public static KDLocation poiItemToKDLocation(PoiItem poiItem) {
        // Copies city, province, district (from getAdName), title, coordinates and snippet.
        // poiItem and its LatLonPoint must be non-null.
        KDLocation kdLocation = new KDLocation();

        kdLocation.setCity(poiItem.getCityName());
        kdLocation.setProvince(poiItem.getProvinceName());
        kdLocation.setDistrict(poiItem.getAdName());
        kdLocation.setFeatureName(poiItem.getTitle());
        kdLocation.setLatitude(poiItem.getLatLonPoint().getLatitude());
        kdLocation.setLongitude(poiItem.getLatLonPoint().getLongitude());
        kdLocation.setAddress(poiItem.getSnippet());

        return kdLocation;
    }
}
