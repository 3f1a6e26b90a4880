package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.emp.shell.ShellUtils;

/**
 * Signs in with the mobile number and password; LoginResponse decodes the answer. The password is
 * sent as ShellUtils.encodeLoginInfo writes it (DES, keyed by the user name). An eid names the
 * company to sign in to.
 */
public class LoginRequest extends Request {

    private String userName;
    private String password;
    private String eid;

    public void setParams(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    @Override
    public Pair[] getParams() {
        // The password is encoded here on every call, from the fields as they are now. setParams
        // stores the plain value, so set both before sending.
        return Pair.p("userName", userName)
                .p("password", ShellUtils.encodeLoginInfo(userName, password)).p("eid", eid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "login.action");
    }
}
