/*
 * Builds a request that saves a person's contact properties. genMetaData sets the request type and
 * action path. getPureJSON writes only the fields a caller has set, plus a token read from app
 * config.
 */
package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.RequsetWithAppkeyAndSignature;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import org.json.JSONObject;

/**
 * 保存个人信息请求 主要是电话，邮箱，生日，性别等信息
 */
public class SavePersonInfoRequest extends RequsetWithAppkeyAndSignature {

    private String phone1;

    private String phone2;

    /**
     * -1 means "not set": gender is left out of the body unless setSexual was called with another
     * value.
     */
    private int sexual = -1;

    private String foxmail;

    private String birthday;

    @Override
    public void genMetaData() {
        this.setTypeAndAction(3, "openaccess/contacts/savePersonProperties");
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        // Null strings are skipped rather than sent as JSON null. For example, calling only
        // setPhone1 yields a body with just phone1 and token.
        JSONObject json = new JSONObject();
        if(null != phone1)
            json.put("phone1", phone1);

        if(null != phone2)
            json.put("phone2", phone2);

        if(null != foxmail)
            json.put("email", foxmail);

        if(null != birthday)
            json.put("birthday", birthday);

        if(sexual != -1)
            json.put("gender", sexual);

        // The token is always added, whatever else is set, and is read at call time from the
        // stored "openToken" setting.
        json.put("token", AppSPConfigModule.getInstance().fetchString("openToken"));
        return json;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setSexual(int sexual) {
        this.sexual = sexual;
    }

    public void setFoxmail(String foxmail) {
        this.foxmail = foxmail;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
