package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Authorizes the signed-in user's open token; AuthResponse decodes the answer
 * (the company's settings).
 */
public class AuthRequest extends Request {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Pair[] getParams() {
        // The only parameter. It is read at send time, so setToken must come first.
        return Pair.p("token", token).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "auth.action");
    }
}
