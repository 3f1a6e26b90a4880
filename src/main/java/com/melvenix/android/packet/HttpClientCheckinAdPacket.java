/*
 * Fetches check-in activity content with a GET whose full path and query are fixed when the packet
 * is constructed, and keeps the reply as a JSON object in mJsonObject.
 */
package com.melvenix.android.packet;

import com.zenleMex.checkin.domain.SignAd;
import com.melvenix.android.network.HttpClientKDCommonGetPacket;
import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientCheckinAdPacket extends HttpClientKDCommonGetPacket {

    private long lastGetTime;
    private String url;

    public HttpClientCheckinAdPacket(String lastGetTime) {
        // The argument is appended as given, without URL encoding, e.g. "123" gives
        // ...get.json?lastGetTime=123; a null argument is appended as the text "null".
        url = "/attendancelight/wechat/rest/activity/content/get.json" + "?lastGetTime=" + lastGetTime;
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String encoding, GJHttpBaseConnection connection, Object obj) throws AbsException {
        try {
            String tmpResult = new String(responseBytes.array(), encoding);
            mJsonObject = new JSONObject(tmpResult);
        } catch (UnsupportedEncodingException e) {
            // Errors are printed, not thrown. After a decoding or parse failure mJsonObject keeps
            // its previous value, which is null for a fresh packet, so callers must check it.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBranchesInterface() {
        return url;
    }

    public JSONObject mJsonObject;

    /**
     * Holder for a decoded reply: the fetch time and the list of ads. Nothing in this packet fills
     * it.
     */
    public static class Result {

        private long lastGetTime;
        private List<SignAd> signAds;

        public long getLastGetTime() {
            return lastGetTime;
        }

        public void setLastGetTime(long lastGetTime) {
            this.lastGetTime = lastGetTime;
        }

        public List<SignAd> getSignAds() {
            return signAds;
        }

        public void setSignAds(List<SignAd> signAds) {
            this.signAds = signAds;
        }
    }

}
