package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks the server for an admin value of the user (method, e.g. "isadmin") in the enterprise eid.
 */
public class GetAdminValueRequest extends Request {

    /**
     * Public fields are set directly. All four are read when getParams runs, so fill them before
     * sending.
     */
    public String method;
    public String eid;
    public String openid;
    public String token;

    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openaccess/user/getAdminValue");
    }

    @Override
    public Pair[] getParams() {
        return Pair.p("method", method).p("eid", eid).p("openid", openid).p("token", token).get();
    }
}
