package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks whether the user may use the light app appid; answered by AppPersonIsAuthResponse.
 */
public class AppPersonIsAuthRequest extends Request {

    private String appid;
    private String userId;

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "appPersonIsAuth.action");
    }

    @Override
    public Pair[] getParams() {
        // Reads the fields when the request is sent, so both setters must run before then.
        return Pair.p("appid", appid).p("userId", userId).get();
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
