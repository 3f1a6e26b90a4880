/*
 * Accepts the reply to a person-attribute save while reading no fields from its body.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

public class savePersonAttributeResponse extends Response {


    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

}
