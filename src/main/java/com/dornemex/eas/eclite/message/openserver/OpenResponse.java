package com.dornemex.eas.eclite.message.openserver;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONObject;

/**
 * Plain answer of an open-server action (such as adding an app to the user): only success and
 * error matter to the caller.
 */
public class OpenResponse extends Response {

    /**
     * Nothing is stored, so this answer carries no data fields.
     */
    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
    }

}
