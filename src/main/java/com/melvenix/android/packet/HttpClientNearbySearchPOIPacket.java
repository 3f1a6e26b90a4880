/*
 * Searches for places near a location by keyword. The constructor builds the entire request path,
 * query string included, once, so getUrlParams returns null and getBranchesInterface returns that
 * path. httpResponse parses the reply into the inherited mJsonObject and prints any failure.
 * Result is a plain holder for a list of KDLocation and a POI count, with getters and setters
 * only.
 */
package com.melvenix.android.packet;

import com.zenleMex.checkin.domain.KDLocation;
import com.melvenix.android.network.HttpClientKDBaseGetPacket;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.URLEncodeUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;

import oauth.signpost.http.HttpParameters;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientNearbySearchPOIPacket extends HttpClientKDBaseGetPacket {

    /**
     * Complete path including the query string. It is set once in the constructor and never
     * changed.
     */
    private String path = null;

    public HttpClientNearbySearchPOIPacket(KDLocation location, int page_size, int page_index, String keyword) {
        // The radius is fixed at 500 and the output at json. Only keyword is URL-encoded, and
        // location.toString() is inserted as is. For example, page_size 20, page_index 1 and
        // keyword "cafe" give "...&page_size=20&page_index=1&keyword=cafe&radius=500&output=json".
        // A null location throws NullPointerException here.
        path = String.format("/maprest/c/map/place-search?location=%s&page_size=%s&page_index=%s&keyword=%s&radius=%s&output=%s",
                location.toString(), page_size, page_index, URLEncodeUtils.encodeURL(keyword), 500, "json");
    }

    @Override
    public HttpParameters getUrlParams() {
        // Null, because the query already sits inside path.
        return null;
    }

    @Override
    public void httpResponse(ByteBuffer byteBuffer, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String mResult = new String(byteBuffer.array(), encoding);
            mJsonObject = new JSONObject(mResult);
        } catch (UnsupportedEncodingException e) {
            // Failures are printed only, leaving mJsonObject as it was.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBranchesInterface() {
        return path;
    }

    /**
     * Holder pairing a list of KDLocation with a POI count. It stores the list reference as given.
     */
    public static class Result {

        private List<KDLocation> locations;
        private int poiCount;

        public int getPoiCount() {
            return poiCount;
        }

        public void setPoiCount(int poiCount) {
            this.poiCount = poiCount;
        }

        public List<KDLocation> getLocations() {
            return locations;
        }

        public void setLocations(List<KDLocation> locations) {
            this.locations = locations;
        }
    }

}
