/*
 * Finds places near the device, first from the app's own server and, when that gives nothing, from
 * an AMap POI search, and reports every outcome through a GetNearCallBack.
 * getNearAddressByLocation asks for a location and passes it to getNearAddresses, which sends a
 * nearby-search packet and parses the reply into the shared mPoiItemList. If page 1 comes back
 * empty, or the request fails while the list is empty, doSearchQuery starts an asynchronous AMap
 * search whose answer arrives in onPoiSearched. Both paths fill and hand over the same list
 * instance, and the last callback argument tells a server result (0) from an AMap one (1).
 */
package com.zenleMex.checkin.location;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenleMex.checkin.LocationUtil;
import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.domain.KDLocation;
import com.melvenix.android.network.GJHttpCallBack;
import com.melvenix.android.network.HttpClientKDBaseGetPacket;
import com.melvenix.android.network.HttpManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.packet.HttpClientNearbySearchPOIPacket;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager;
import com.galvonex.location.LocationType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNearAddRessManager implements PoiSearch.OnPoiSearchListener {
    private PoiSearch poiSearch;
    private PoiSearch.Query query;
    /**
     * Created once in the constructor; server pages append to it, AMap results and stop clear it,
     * and callbacks receive this same instance rather than a copy, so a caller holding it sees
     * later changes.
     */
    private List<KDLocation> mPoiItemList;
    /**
     * Id returned by putHttpEngine for the latest server request; -1 means none was sent, so stop
     * skips cancelling.
     */
    private int mHttpTaskId = -1;

    /**
     * 成功从服务端返回的地址标识
     */
    public static final int NEARLOCATIONTYPEFROMSERVER = 0;
    /**
     * 成功从高德返回的地址标识
     */
    public static final int NEARLOCATIONTYPEFROMGAODE = 1;
    /**
     * 无法获取到位置
     */
    public static final int KDLOCATIONNULL = 0;
    /**
     * 服务类获取附近地点错误
     */
    public static final int SERVERFAIL = -2;
    /**
     * 高德进行POI检索查询，错误
     */
    public static final int GAODENULL = -3;

    /**
     * 添加监听者用来返回接口执行的结果状态
     */
    private GetNearCallBack callBack;
    private Context context;

    public interface GetNearCallBack {
        /**
         * 定位异常回调
         * @param errorCode 错误码
         * @param errorInfo  错误信息
         * @param locationType 获取附近地址的类型
         */
        void onLocationFailCallBack(int errorCode, String errorInfo, int locationType);

        /**
         * 接口调用成功后结果的返回
         * @param totalInfoNumber  接口返回数据中的记录总数
         * @param poiItemList 获取的地址列表
         * @param locationType 获取附近地址的类型
         */

        void onRemoteSuccessCallBack(int totalInfoNumber, List<KDLocation> poiItemList, int locationType);

        /**
         * 接口调用失败后的返回
         * @param errorCode  错误码
         * @param errorInfo  错误信息
         * @param locationType 获取附近地址的类型
         */
        void onRemoteFailCallBack(int errorCode, String errorInfo, int locationType);

    }

    public GetNearAddRessManager(Context context, GetNearCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
        mPoiItemList = new ArrayList<>();
    }

    /**
     * 定位位置，通过经纬度获取附近位置信息
     */
    public void getNearAddressByLocation() {
        LocationManager.getInstance(context).requestLocation(new YZJLocationListener() {
            @Override
            protected void onReceiveLocation(@NonNull LocationType locationType, @NonNull KDLocation location) {
                // Each new fix starts a fresh search: page 1, 5 items, no keyword, clearing the
                // list first.
                getNearAddresses(location, "", 1, 5, true);
            }

            @Override
            public void onError(@NonNull LocationType locationType, @NonNull LocationErrorType errorCode, @Nullable String errorMsg) {
                if (callBack != null) {
                    // A location failure is reported with code 0 and the server type, although no
                    // server request was made.
                    callBack.onLocationFailCallBack(KDLOCATIONNULL, errorMsg, NEARLOCATIONTYPEFROMSERVER);
                }
            }
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * 获取服务端附近位置信息的方法
     * @param location 经纬度
     * @param keyWords 关键字
     * @param pageIndex 页数
     * @param pageSize 每页数量
     * @param isClear 是否清空地址列表
     */
    public void getNearAddresses(KDLocation location, final String keyWords, final int pageIndex, int pageSize, final boolean isClear) {
        // A null location ends here with code 0; nothing is sent and no AMap fallback runs.
        if (location == null) {
            if (callBack != null) {
                callBack.onRemoteFailCallBack(KDLOCATIONNULL, AndroidUtils.s(R.string.location_can_not_empty), NEARLOCATIONTYPEFROMSERVER);
            }
        } else {
            final KDLocation kdLocation = location;
            HttpClientKDBaseGetPacket getPacket = new HttpClientNearbySearchPOIPacket(kdLocation, pageSize, pageIndex, keyWords);
            getPacket.setBranchType("");
            getPacket.setRemoveNetworkType(true);
            // Only the latest task id is kept, so stop can cancel just the most recent request.
            mHttpTaskId = HttpManager.getInstance().getConcurrentEngineManager().putHttpEngine(getPacket, context, new GJHttpCallBack<HttpClientKDBaseGetPacket>() {
                @Override
                public void onSuccess(int Id, HttpClientKDBaseGetPacket packet) {
                    JSONObject json = packet.mJsonObject;
                    HttpClientNearbySearchPOIPacket.Result result = parse(json);
                    // With isClear false the pages accumulate, e.g. page 1 of 5 then page 2 of 5
                    // leaves 10 items in the list.
                    if (isClear) {
                        if (mPoiItemList != null) {
                            mPoiItemList.clear();
                        }
                    }
                    mPoiItemList.addAll(result.getLocations());
                    if (callBack != null) {
                        // The count comes from the server's "count" field, so it can exceed the
                        // list size when results are paged.
                        callBack.onRemoteSuccessCallBack(result.getPoiCount(), mPoiItemList, NEARLOCATIONTYPEFROMSERVER);
                    }
                    // The success callback has already fired even for an empty list; on page 1
                    // only, the AMap search then runs, so the callback can be called twice, first
                    // with an empty server list and then with the AMap result.
                    if (pageIndex == 1 && (mPoiItemList == null || mPoiItemList.isEmpty())) {
                        doSearchQuery(kdLocation, keyWords);
                    }
                }

                @Override
                public void onFail(int Id, HttpClientKDBaseGetPacket packet, AbsException e) {
                    // A failed page clears earlier items only when isClear is set; if items
                    // remain, e.g. page 2 fails with isClear false after 5 items from page 1,
                    // SERVERFAIL is reported and the list kept, otherwise AMap is tried.
                    if ((mPoiItemList != null && !mPoiItemList.isEmpty()) && isClear) {
                        mPoiItemList.clear();
                    }
                    if (mPoiItemList != null && !mPoiItemList.isEmpty()) {
                        if (callBack != null) {
                            callBack.onRemoteFailCallBack(SERVERFAIL, AndroidUtils.s(R.string.checkin_5), NEARLOCATIONTYPEFROMSERVER);
                        }
                    } else {
                        doSearchQuery(kdLocation, keyWords);
                    }

                }
            });
        }
    }

    /**
     * Fills a Result from the "data" array and the "count" int; a JSONException from either getter
     * is swallowed and the Result comes back without the fields not yet set.
     */
    private HttpClientNearbySearchPOIPacket.Result parse(JSONObject json) {
        HttpClientNearbySearchPOIPacket.Result result = new HttpClientNearbySearchPOIPacket.Result();
        try {
            List<KDLocation> locations = new ArrayList<>();
            JSONArray array = json.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                KDLocation location = new KDLocation();
                JSONObject obj = array.getJSONObject(i);
                // Coordinates sit in a nested "location" object under "lng" and "lat"; "title"
                // becomes the feature name.
                location.setLongitude(obj.optJSONObject("location").optDouble("lng"));
                location.setLatitude(obj.optJSONObject("location").optDouble("lat"));
                location.setProvince(obj.optString("province"));
                location.setCity(obj.optString("city"));
                location.setDistrict(obj.optString("district"));
                location.setStreet(obj.optString("street"));
                location.setFeatureName(obj.optString("title"));
                location.setAddress(obj.optString("address"));
                locations.add(location);
            }
            result.setLocations(locations);
            result.setPoiCount(json.getInt("count"));
        } catch (JSONException e) {
        }
        return result;
    }


    /**
     * 停止，清空数据
     */

    public void stop() {
        // Only the latest server request is cancelled; an AMap search already started is not, so
        // onPoiSearched can still fill the list after this.
        if (mHttpTaskId != -1) {
            HttpManager.getInstance().getConcurrentEngineManager().cancelById(mHttpTaskId, true);
        }
        if (mPoiItemList != null && !mPoiItemList.isEmpty()) {
            mPoiItemList.clear();
        }
    }

    /**
     * Searches AMap for the keyword with empty type and city, up to 200 items on page 0, within
     * 500 metres of the location; the answer is delivered to onPoiSearched because this object is
     * the listener.
     */
    private void doSearchQuery(KDLocation kdLocation, String queryString) {
        query = new PoiSearch.Query(queryString, "", "");
        query.setPageSize(200);//设置每页最多返回多少条poi
        query.setPageNum(0);
        poiSearch = new PoiSearch(context, query);
        poiSearch.setOnPoiSearchListener(this);
        // LatLonPoint takes latitude first, then longitude.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(kdLocation.getLatitude(), kdLocation.getLongitude()), 500));
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(kdLocation.getLatitude(), kdLocation.getLongitude()), 500, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Result code 1000 (the AMap search SDK's success) is treated as success. Any other code
        // reports GAODENULL with the AMap type.
        if (i == 1000) {
            List<PoiItem> poiItemList = poiResult.getPois();
            // An empty AMap answer reports GAODENULL and leaves the list as it was.
            if (poiItemList == null || poiItemList.isEmpty()) {
                if (callBack != null) {
                    callBack.onRemoteFailCallBack(GAODENULL, AndroidUtils.s(R.string.gaode_get_nearby_error), NEARLOCATIONTYPEFROMGAODE);
                }
            } else {
                // AMap results replace any server items, and the count is passed as 0 because this
                // path has no total.
                if (mPoiItemList != null && !mPoiItemList.isEmpty()) {
                    mPoiItemList.clear();
                }
                for (int ii = 0; ii < poiItemList.size(); ii++) {
                    KDLocation loc = LocationUtil.poiItemToKDLocation(poiItemList.get(ii));
                    mPoiItemList.add(loc);
                }
                if (callBack != null) {
                    callBack.onRemoteSuccessCallBack(0, mPoiItemList, NEARLOCATIONTYPEFROMGAODE);
                }
            }
        } else {
            if (callBack != null) {
                callBack.onRemoteFailCallBack(GAODENULL, AndroidUtils.s(R.string.gaode_get_nearby_error), NEARLOCATIONTYPEFROMGAODE);
            }
        }
    }
}
