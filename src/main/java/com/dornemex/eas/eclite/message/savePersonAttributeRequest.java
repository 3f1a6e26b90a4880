/*
 * Sends one person attribute value to the contacts service as a JSON body with type 3, keyed by
 * id.
 */
package com.dornemex.eas.eclite.message;

import android.text.TextUtils;

import com.dornemex.eas.eclite.support.net.RequsetWithAppkeyAndSignature;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import org.json.JSONObject;

public class savePersonAttributeRequest extends RequsetWithAppkeyAndSignature {

    private String attribute;
    private String id;


    @Override
    public void genMetaData() {
        setTypeAndAction(3, "openaccess/contacts/savePersonAttribute");
    }

    @Override
    public JSONObject getPureJSON() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // An empty or null attribute or id is left out of the body rather than sent as an empty
        // string, while token is always included.
        if(!TextUtils.isEmpty(attribute)){
            jsonObject.put("value", attribute);
        }
        if(!TextUtils.isEmpty(id)){
            jsonObject.put("id",id);
        }
        // Looked up each time the body is built.
        jsonObject.put("token", AppSPConfigModule.getInstance().fetchString("openToken"));
        return jsonObject;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public void setId(String id) {
        this.id = id;
    }
}
